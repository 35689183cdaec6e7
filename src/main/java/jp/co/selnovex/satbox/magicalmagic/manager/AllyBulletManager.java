/*
 * Holds the player's and the helpers' bullets in the inherited object array, moves and draws them
 * each frame, and resolves their collisions. addBullet reads the ally's shot bit flags to add one
 * or more bullet kinds, while the helper methods each add a single helper bullet. hitBullet
 * against an EnemyManager damages enemies and, on a kill, adds explosions, point stars and sounds
 * through the explosion, item and sound manager singletons cached at construction, clears that
 * enemy's bullets and notifies a boss listener; it then runs a bullet-against-bullet pass. The
 * item-box overload applies the same damage scheme to boxes and rolls a random power-up for each
 * destroyed box. Scores are handed back to the caller as return values rather than kept here.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.event.BossDefeatListener;
import jp.co.selnovex.satbox.magicalmagic.parts.AllyBullet_Back;
import jp.co.selnovex.satbox.magicalmagic.parts.AllyBullet_Double;
import jp.co.selnovex.satbox.magicalmagic.parts.AllyBullet_Helper;
import jp.co.selnovex.satbox.magicalmagic.parts.AllyBullet_HelperBack;
import jp.co.selnovex.satbox.magicalmagic.parts.AllyBullet_Normal;
import jp.co.selnovex.satbox.magicalmagic.parts.AllyBullet_Power;
import jp.co.selnovex.satbox.magicalmagic.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic.parts.BackShotItem;
import jp.co.selnovex.satbox.magicalmagic.parts.BaseObject;
import jp.co.selnovex.satbox.magicalmagic.parts.BlackItem;
import jp.co.selnovex.satbox.magicalmagic.parts.BossExplode;
import jp.co.selnovex.satbox.magicalmagic.parts.BossHit;
import jp.co.selnovex.satbox.magicalmagic.parts.BoxItem;
import jp.co.selnovex.satbox.magicalmagic.parts.BulletBase;
import jp.co.selnovex.satbox.magicalmagic.parts.DoubleShotItem;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBase;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBullet_Type1;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyExplode;
import jp.co.selnovex.satbox.magicalmagic.parts.ExplodeBase;
import jp.co.selnovex.satbox.magicalmagic.parts.HelperBase;
import jp.co.selnovex.satbox.magicalmagic.parts.HelperItem;
import jp.co.selnovex.satbox.magicalmagic.parts.ItemBase;
import jp.co.selnovex.satbox.magicalmagic.parts.ItemBoxBase;
import jp.co.selnovex.satbox.magicalmagic.parts.ItemExplode;
import jp.co.selnovex.satbox.magicalmagic.parts.PointItem;
import jp.co.selnovex.satbox.magicalmagic.parts.PowerShotItem;
import jp.co.selnovex.satbox.magicalmagic.parts.RainbowItem;
import jp.co.selnovex.satbox.magicalmagic.parts.ShieldItem;
import jp.co.selnovex.satbox.magicalmagic.parts.SpeedItem;
import jp.co.selnovex.satbox.magicalmagic.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic.util.HitObject;
import jp.co.selnovex.satbox.magicalmagic.util.Position;
import jp.co.selnovex.satbox.magicalmagic.util.Random;
import jp.co.selnovex.satbox.magicalmagic.util.Size;

//自機の弾マネージャ
public class AllyBulletManager extends BaseManager
{
    /**
     * Shared sound player for the shot, hit and enemy-bullet destroy sounds; enemy, boss and box
     * destruction sounds are played through those objects' own managers instead.
     */
    private EffectSoundManager mSound;

    private ExplodeManager mExplode; //爆発マネージャ

    /**
     * Receives the point items of ordinary enemies and the stars bosses drop; createItem does not
     * use it and adds its power-ups to the ItemManager passed in as a parameter.
     */
    private ItemManager mItem; //アイテムマネージャ

    /**
     * Single instance handed out by getInstance; release sets it back to null so the next
     * getInstance call builds a new manager.
     */
    private static AllyBulletManager mSelf = null;

    /**
     * Private so that instances come only from getInstance. The sound, explosion and item managers
     * are fetched once here and kept, so they are obtained with the context of whichever call
     * created this instance.
     */
    private AllyBulletManager(Context context)
    {
        super(context);
        mSound = EffectSoundManager.getInstance(context);
        mExplode = ExplodeManager.getInstance(context);
        mItem = ItemManager.getInstance(context);
    }

    //過去に自身のオブジェクトを持っていれば返し、持っていなければ新たに生成しそれを返す
    public static AllyBulletManager getInstance(Context context)
    {
        // Once an instance exists, the context argument of later calls is not used.
        if(mSelf == null)
        {
            mSelf = new AllyBulletManager(context);
        }
        return mSelf;
    }

    //弾の追加
    public void addBullet(Ally_Base ally)
    {
        // A null ally adds no bullet and plays no sound.
        if(ally != null)
        {
            // The shot value is a set of bit flags, and each set bit adds its own bullet kind, so
            // several kinds can fire at once. Example: shot 5 (binary 101) has bits 1 and 4 set,
            // giving one normal and one back bullet; shot 0 adds no bullet but still plays the
            // shot sound below.
            int shot = ally.getShot();

            if(1 == (shot & 1))
            {
                addNormalShot(ally);
            }
            if(2 == (shot & 2))
            {
                addDoubleShot(ally);
            }
            if(4 == (shot & 4))
            {
                addBackShot(ally);
            }
            if(8 == (shot & 8))
            {
                addPowerShot(ally);
            }

            // Played once per call, however many bullet kinds were added.
            mSound.play(EffectSoundFrequency.Shot);
        }
    }

    /**
     * Adds a helper's backward bullet; unlike addHelperBullet it plays no shot sound.
     */
    public void addHelperBulletBack(HelperBase ally)
    {
        addHelperShotBack(ally);
    }

    /**
     * Adds a helper's forward bullet and plays the shot sound.
     */
    public void addHelperBullet(HelperBase ally)
    {
        addHelperShot(ally);

        mSound.play(EffectSoundFrequency.Shot);
    }

    //ノーマルショットの追加
    private void addNormalShot(Ally_Base ally)
    {
        // The new bullet is given the ally itself; addObject puts it into the inherited array that
        // move, onDraw and the hit passes walk.
        BulletBase bullet = new AllyBullet_Normal(ally, mContext);

        addObject(bullet);
    }

    //ダブルショットの追加
    private void addDoubleShot(Ally_Base ally)
    {
        // Two bullets are built from the same ally, passing 0 for the first and 1 for the second
        // as the third constructor argument.
        for(int i=0; i< 2; i++)
        {
            BulletBase bullet = new AllyBullet_Double(ally, mContext, i);
            addObject(bullet);
        }
    }

    //バックショットの弾追加
    private void addBackShot(Ally_Base ally)
    {
        BulletBase bullet = new AllyBullet_Back(ally, mContext);

        addObject(bullet);
    }

    //パワーショットの弾追加
    private void addPowerShot(Ally_Base ally)
    {
        BulletBase bullet = new AllyBullet_Power(ally, mContext);

        addObject(bullet);
    }

    //ヘルパーショットの追加
    private void addHelperShot(HelperBase ally)
    {
        BulletBase bullet = new AllyBullet_Helper(ally, mContext);

        addObject(bullet);
    }

    //ヘルパーバックショットの追加
    private void addHelperShotBack(HelperBase ally)
    {
        BulletBase bullet = new AllyBullet_HelperBack(ally, mContext);

        addObject(bullet);
    }

    //移動処理
    public void move()
    {
        //移動
        if(mObject != null)
        {
            // Uses the length of the whole array, not the count of live bullets, so the slots left
            // empty by released bullets are skipped by the null check.
            int length = mObject.length;

            for(int i=0; i<length; i++)
            {
                if(mObject[i] != null)
                {
                    mObject[i].move();
                }
            }
        }
    }

    /**
     * Returns the position of the bullet in the given slot, or null when the array is missing, the
     * slot is empty or the index lies outside the array; the out-of-range case reaches the catch
     * because ArrayIndexOutOfBoundsException is a subclass of IndexOutOfBoundsException.
     */
    public Position getPosition(int index)
    {
        Position pos = null;

        if(mObject != null)
        {
            try
            {
                BaseObject object = mObject[index];

                if(object != null)
                {
                    pos = object.getPosition();
                }
            }
            catch(IndexOutOfBoundsException e){}
        }

        return pos;
    }

    /**
     * The manager as a whole has no single position, so this override returns null; per-bullet
     * positions come from getPosition(int).
     */
    @Override
    public Position getPosition()
    {
        return null;
    }

    /**
     * Follows the same null rules as getPosition(int): a missing array, an empty slot or an index
     * outside the array all give null.
     */
    public Size getSize(int index)
    {
        Size size = null;

        if(mObject != null)
        {
            try
            {
                BaseObject object = mObject[index];

                if(object != null)
                {
                    size= object.getSize();
                }
            }
            catch(IndexOutOfBoundsException e){}
        }

        return size;
    }

    /**
     * Returns null for the same reason as getPosition(); per-bullet sizes come from getSize(int).
     */
    @Override
    public Size getSize()
    {
        return null;
    }

    /**
     * Moves the bullet in one slot; an empty slot or an index outside the array is ignored without
     * any signal to the caller.
     */
    public void setPostion(int index, Position pos)
    {
        if(mObject != null)
        {
            try
            {
                BaseObject object = mObject[index];
                if(object != null)
                {
                    object.setPosition(pos);
                }
            }
            catch(IndexOutOfBoundsException e){}
        }
    }

    /**
     * Does nothing; single bullets are moved through setPostion(int, Position).
     */
    @Override
    public void setPosition(Position pos)
    {

    }

    /**
     * Does nothing; bullets are added through addBullet and the helper methods instead.
     */
    @Override
    public void shot()
    {
    }

    //描画処理
    @Override
    public void onDraw(Canvas c)
    {
        //描画
        if(mObject != null)
        {
            // Slots are drawn in index order, so where bullets overlap a later slot paints over an
            // earlier one.
            int length = mObject.length;

            for(int i=0; i<length; i++)
            {
                if(mObject[i] != null)
                {
                    mObject[i].draw(c);
                }
            }
        }
    }

    //他のオブジェクトとの当たり判定
    public int hitBullet(EnemyManager enemy_mana)
    {
        // Only bosses add to this total; ordinary enemies put their score into the point item they
        // drop, and the bullet-against-bullet pass adds nothing.
        int score = 0;
        if(mObject != null)
        {
            int length = mObject.length;

            for(int i=0; i<length; i++)
            {
                // The cast holds for every bullet this class adds, since each of them is a
                // BulletBase.
                BulletBase allyBullet = (BulletBase)mObject[i];

                if(allyBullet != null)
                {
                    // The enemy count is read once for each ally bullet; the loop condition also
                    // stops as soon as this bullet's slot is cleared, so a spent bullet damages no
                    // further enemies.
                    int count = enemy_mana.countObject();

                    for(int j=0; j<count && mObject[i] != null; j++)
                    {
                        // getObject may return null for an empty enemy slot, which is skipped.
                        EnemyBase enemy = (EnemyBase)enemy_mana.getObject(j);

                        if(enemy != null)
                        {
                            // A hit takes one power from both sides at once. Example: an ally
                            // bullet with power 1 hitting an enemy with power 3 leaves the enemy
                            // at 2 and frees the bullet, after which the non-lethal branch plays
                            // the hit sound and adds a hit effect.
                            if(HitObject.isHit2(allyBullet.getHitRect(), enemy.getHitRect()))
                            {
                                enemy.gainPower(-1);
                                allyBullet.gainPower(-1);

                                // Power below 1 ends the bullet; the local allyBullet still refers
                                // to it, and the non-lethal branch reads its position after the
                                // slot has been cleared.
                                if(1 > allyBullet.getPower())
                                {
                                    if(mObject[i] != null)
                                    {
                                        mObject[i].release();
                                    }
                                    mObject[i] = null;
                                }

                                // Lethal branch: picks sound, explosion and drop by enemy kind,
                                // then in order adds nightmare fire, removes the enemy's bullets,
                                // deletes the enemy and notifies any boss listener.
                                if(enemy.getPower() < 1)
                                {
                                    ExplodeBase explode;
                                    PointItem item;

                                    // Drop point for boss stars: the enemy's horizontal centre and
                                    // one third of its height down. Example: an enemy at (100, 40)
                                    // sized 60 by 90 gives (130, 70).
                                    Position dropPos = new Position(enemy.getPosition().x+enemy.getSize().mWidth/2, enemy.getPosition().y+enemy.getSize().mHeight/3);
                                    // Type1 to Type7 each build one point item that carries the
                                    // enemy's score and drifts at -2 in x, with its own type
                                    // number and star image; it is added to mItem after the
                                    // switch. Boss kinds add their score to the returned total and
                                    // add their stars straight away.
                                    switch(enemy.getEnemyKind())
                                    {
                                        //敵1
                                        case Type1:
                                        {
                                            enemy_mana.playEffectSound(EffectSoundFrequency.Enemy_Destroy);

                                            item = new PointItem(enemy.getPosition(),mContext);
                                            item.setScore(enemy.getScore());
                                            // The type numbers do not follow the kind order: Type1
                                            // to Type7 use 0, 6, 1, 4, 2, 3 and 5.
                                            item.setType(0);
                                            item.setDirectionX(-2);
                                            item.setImage(mContext.getResources(),R.drawable.star1);

                                            explode = new EnemyExplode(enemy.getPosition(), mContext);
                                            mExplode.addObject(explode);
                                            break;
                                        }
                                        //敵2
                                        case Type2:
                                        {
                                            enemy_mana.playEffectSound(EffectSoundFrequency.Enemy_Destroy);

                                            item = new PointItem(enemy.getPosition(),mContext);
                                            item.setScore(enemy.getScore());
                                            item.setType(6);
                                            item.setDirectionX(-2);
                                            item.setImage(mContext.getResources(),R.drawable.star2);

                                            explode = new EnemyExplode(enemy.getPosition(), mContext);
                                            mExplode.addObject(explode);
                                            break;
                                        }
                                        //敵3
                                        case Type3:
                                        {
                                            enemy_mana.playEffectSound(EffectSoundFrequency.Enemy_Destroy);

                                            item = new PointItem(enemy.getPosition(),mContext);
                                            item.setScore(enemy.getScore());
                                            item.setType(1);
                                            item.setDirectionX(-2);
                                            item.setImage(mContext.getResources(),R.drawable.star3);

                                            explode = new EnemyExplode(enemy.getPosition(), mContext);
                                            mExplode.addObject(explode);
                                            break;
                                        }
                                        //敵4
                                        case Type4:
                                        {
                                            enemy_mana.playEffectSound(EffectSoundFrequency.Enemy_Destroy);

                                            item = new PointItem(enemy.getPosition(),mContext);
                                            item.setScore(enemy.getScore());
                                            item.setType(4);
                                            item.setDirectionX(-2);
                                            item.setImage(mContext.getResources(),R.drawable.star4);

                                            explode = new EnemyExplode(enemy.getPosition(), mContext);
                                            mExplode.addObject(explode);
                                            break;
                                        }
                                        //敵5
                                        case Type5:
                                        {
                                            enemy_mana.playEffectSound(EffectSoundFrequency.Enemy_Destroy);

                                            item = new PointItem(enemy.getPosition(),mContext);
                                            item.setScore(enemy.getScore());
                                            item.setType(2);
                                            item.setDirectionX(-2);
                                            item.setImage(mContext.getResources(),R.drawable.star5);

                                            explode = new EnemyExplode(enemy.getPosition(), mContext);
                                            mExplode.addObject(explode);
                                            break;
                                        }
                                        //敵6
                                        case Type6:
                                        {
                                            enemy_mana.playEffectSound(EffectSoundFrequency.Enemy_Destroy);

                                            item = new PointItem(enemy.getPosition(),mContext);
                                            item.setScore(enemy.getScore());
                                            item.setType(3);
                                            item.setDirectionX(-2);
                                            item.setImage(mContext.getResources(), R.drawable.star6);

                                            explode = new EnemyExplode(enemy.getPosition(), mContext);
                                            mExplode.addObject(explode);
                                            break;
                                        }
                                        //敵7
                                        case Type7:
                                        {
                                            enemy_mana.playEffectSound(EffectSoundFrequency.Enemy_Destroy);

                                            item = new PointItem(enemy.getPosition(),mContext);
                                            item.setScore(enemy.getScore());
                                            item.setType(5);
                                            item.setDirectionX(-2);
                                            item.setImage(mContext.getResources(),R.drawable.star7);

                                            explode = new EnemyExplode(enemy.getPosition(), mContext);
                                            mExplode.addObject(explode);
                                            break;
                                        }
                                        // Type8 and Type9 explode and play the destroy sound but
                                        // drop nothing.
                                        case Type8:
                                        case Type9:
                                        {
                                            enemy_mana.playEffectSound(EffectSoundFrequency.Enemy_Destroy);

                                            item = null;

                                            explode = new EnemyExplode(enemy.getPosition(), mContext);
                                            mExplode.addObject(explode);
                                            break;
                                        }

                                        //ボス１
                                        case Boss1:
                                        {
                                            // Bosses use the boss destroy sound instead of the
                                            // enemy one.
                                            enemy_mana.playEffectSound(EffectSoundFrequency.Boss_Destroy);

                                            item = null;

                                            // Boss1's explosion sits at the enemy's x and three
                                            // quarters of its height down; the division happens
                                            // before the multiply, so a height of 90 gives 90/4*3
                                            // = 22*3 = 66 rather than 67.
                                            Position exp_pos = new Position(enemy.getPosition().x, enemy.getPosition().y+(enemy.getSize().mHeight/4*3));
                                            explode = new BossExplode(exp_pos, mContext);
                                            mExplode.addObject(explode);

                                            score += enemy.getScore();

                                            // Ten stars worth 60 each. Java integer division
                                            // truncates toward zero, so (pos - 11) / 2 - 4 gives
                                            // -9 for pos 0 and 1 (-11/2 and -10/2 are both -5) and
                                            // climbs in pairs to -5 for pos 8 and 9, spreading the
                                            // stars over x speeds -9 to -5.
                                            for(int pos=0; pos<10; pos++)
                                            {
                                                PointItem star = new PointItem(dropPos, mContext);

                                                star.setImage(mContext.getResources(),R.drawable.star6);
                                                star.setType(3);
                                                star.setScore(60);
                                                star.setDirectionX((pos - 11) / 2 - 4);

                                                mItem.addObject(star);
                                            }

                                            break;
                                        }

                                        //ボス２
                                        case Boss2:
                                        {
                                            enemy_mana.playEffectSound(EffectSoundFrequency.Boss_Destroy);

                                            item = null;

                                            explode = new BossExplode(enemy.getPosition(), mContext);
                                            mExplode.addObject(explode);

                                            score += enemy.getScore();

                                            // Ten stars worth 70 each. With (pos - 10) the pairs
                                            // shift by one: pos 0 gives -10/2 - 4 = -9 and pos 9
                                            // gives -1/2 - 4 = 0 - 4 = -4, so the speeds run from
                                            // -9 to -4.
                                            for(int pos=0; pos<10; pos++) {

                                                PointItem star = new PointItem(dropPos, mContext);
                                                star.setImage(mContext.getResources(),R.drawable.star7);
                                                star.setScore(70);
                                                star.setType(5);
                                                star.setDirectionX((pos - 10) / 2 - 4);
                                                mItem.addObject(star);
                                            }

                                            break;
                                        }

                                        //ボス３
                                        case Boss3:
                                        {
                                            enemy_mana.playEffectSound(EffectSoundFrequency.Boss_Destroy);

                                            item = null;

                                            explode = new BossExplode(enemy.getPosition(), mContext);
                                            mExplode.addObject(explode);

                                            score += enemy.getScore();

                                            // Twenty stars worth 60 each. Because truncation maps
                                            // both -1/2 and 1/2 to 0, pos 9, 10 and 11 all get -4,
                                            // and the last pair (pos 18 and 19) reaches 0, so the
                                            // speeds run from -9 to 0.
                                            for(int pos=0; pos<20; pos++)
                                            {
                                                PointItem star = new PointItem(dropPos, mContext);

                                                star.setImage(mContext.getResources(),R.drawable.star6);
                                                star.setScore(60);
                                                star.setType(3);
                                                star.setDirectionX((pos - 10) / 2 - 4);

                                                mItem.addObject(star);
                                            }

                                            break;
                                        }

                                        //ボス４
                                        case Boss4:
                                        {
                                            enemy_mana.playEffectSound(EffectSoundFrequency.Boss_Destroy);

                                            item = null;

                                            explode = new BossExplode(enemy.getPosition(), mContext);
                                            mExplode.addObject(explode);

                                            score += enemy.getScore();

                                            // Same spread as Boss3, from -9 to 0 over twenty
                                            // stars, but with the 70-point stars of type 5.
                                            for(int pos=0; pos<20; pos++)
                                            {
                                                PointItem star = new PointItem(dropPos, mContext);

                                                star.setImage(mContext.getResources(),R.drawable.star7);
                                                star.setScore(70);
                                                star.setDirectionX((pos - 10) / 2 - 4);
                                                star.setType(5);
                                                mItem.addObject(star);
                                            }

                                            break;
                                        }

                                        //ボス５
                                        case Boss5:
                                        {
                                            enemy_mana.playEffectSound(EffectSoundFrequency.Boss_Destroy);

                                            item = null;

                                            explode = new BossExplode(enemy.getPosition(), mContext);
                                            mExplode.addObject(explode);

                                            score += enemy.getScore();

                                            // Thirty stars worth 60 each; with (pos - 11) the
                                            // speeds run from -9 at pos 0 up to 18/2 - 4 = 5 at
                                            // pos 29, so the later stars get positive x speeds.
                                            for(int pos=0; pos<30; pos++) {

                                                PointItem star = new PointItem(dropPos, mContext);

                                                star.setImage(mContext.getResources(),R.drawable.star6);
                                                star.setScore(60);
                                                star.setType(3);
                                                star.setDirectionX((pos - 11) / 2 - 4);

                                                mItem.addObject(star);
                                            }

                                            break;
                                        }

                                        //ボス６
                                        case Boss6:
                                        {
                                            enemy_mana.playEffectSound(EffectSoundFrequency.Boss_Destroy);

                                            item = null;

                                            explode = new BossExplode(enemy.getPosition(), mContext);
                                            mExplode.addObject(explode);

                                            score += enemy.getScore();

                                            // Thirty stars worth 70 each; with (pos - 12) the
                                            // speeds start at -12/2 - 4 = -10 at pos 0 and end at
                                            // 17/2 - 4 = 8 - 4 = 4 at pos 29.
                                            for(int pos=0; pos<30; pos++) {

                                                PointItem star = new PointItem(dropPos, mContext);

                                                star.setImage(mContext.getResources(),R.drawable.star7);
                                                star.setScore(70);
                                                star.setType(5);
                                                star.setDirectionX((pos - 12) / 2 - 4);

                                                mItem.addObject(star);
                                            }

                                            break;
                                        }

                                        // Any other kind plays no sound, adds no explosion and
                                        // drops nothing, but is still removed below.
                                        default:
                                        {
                                            item = null;
                                        }
                                    }

                                    // Only Type1 to Type7 reach this point with an item.
                                    if(item != null)
                                    {
                                        mItem.addObject(item);
                                    }

                                    //ナイトメアモードが有効なら弾を出す
                                    if(StageManager.getInstance().getNightMareFlag())
                                    {
                                        // The bullet is built from the ally object and the
                                        // destroyed enemy and given id -1, which never equals an
                                        // enemy index j; the sweep just below therefore does not
                                        // remove the bullet added right before it.
                                        EnemyBullet_Type1 n_bullet =  new EnemyBullet_Type1(AllyManager.getInstance(mContext).getObject(),enemy,mContext);
                                        n_bullet.setId(-1);
                                        n_bullet.setSpeed(30);
                                        n_bullet.setImage(mContext.getResources(),R.drawable.enemy_bullet);
                                        EnemyBulletManager.getInstance(mContext).addObject(n_bullet);
                                    }

                                    //敵の弾も消す
                                    EnemyBulletManager enemy_b_mana = EnemyBulletManager.getInstance(mContext);

                                    // Releases and empties every enemy bullet whose id equals this
                                    // enemy's index j; countObject is read again on each pass of
                                    // the loop.
                                    for(int k=0; k<enemy_b_mana.countObject(); k++)
                                    {
                                        BulletBase bullet = (BulletBase)enemy_b_mana.mObject[k];

                                        if(bullet != null)
                                        {
                                            if(j == bullet.getId())
                                            {
                                                if(enemy_b_mana.mObject[k] != null)
                                                {
                                                    enemy_b_mana.mObject[k].release();
                                                }
                                                enemy_b_mana.mObject[k] = null;
                                            }
                                        }

                                    }
                                    // The enemy's slot is removed after every step that reads it,
                                    // and the local enemy reference is still used for the listener
                                    // below.
                                    enemy_mana.deleteObject(j);

                                    //ボスが倒されたことをリスナーーに知らせる
                                    BossDefeatListener listener = enemy.getBossDefeatListener();
                                    if(listener != null)
                                    {
                                        listener.defeatBoss();
                                    }
                                }
                                else//ヒットしたが倒すには到らなかった時
                                {
                                    // Non-lethal hit: the hit sound and a BossHit effect at the
                                    // bullet's position, used for ordinary enemies as well as
                                    // bosses.
                                    mSound.play(EffectSoundFrequency.Hit);

                                    ExplodeBase hit = new BossHit(allyBullet.getPosition(), mContext);

                                    mExplode.addObject(hit);
                                }
                            }
                        }
                    }
                }
            }
        }

        // After all enemy checks, the ally bullets still alive are tested against the enemy
        // bullets; that pass changes no score.
        hitBullet(enemy_mana.getEnemyBulletManager());

        return score;
    }

    /**
     * Only enemy bullets flagged destructible can be shot down. Each contact always frees the ally
     * bullet, whatever its power, and takes one power from the enemy bullet, which is released
     * with a destroy sound once it drops below 1. Example: an enemy bullet with power 2 absorbs
     * two ally bullets before it disappears.
     */
    private void hitBullet(EnemyBulletManager enemy_b_mana)
    {
        if(mObject != null)
        {
            int length = mObject.length;

            for(int i=0; i<length; i++)
            {
                BulletBase allyBullet = (BulletBase)mObject[i];

                if(allyBullet != null)
                {
                    int count = enemy_b_mana.countObject();

                    // Stops as soon as this ally bullet is gone, so a single ally bullet takes
                    // power from at most one enemy bullet.
                    for(int j=0; j<count && mObject[i] != null; j++)
                    {
                        BulletBase bullet= (BulletBase)enemy_b_mana.mObject[j];

                        if(bullet != null)
                        {
                            if(bullet.getIsDestroy())//破壊可能なショットなら
                            {
                                if(HitObject.isHit2(allyBullet.getHitRect(), bullet.getHitRect()))
                                {
                                    bullet.gainPower(-1);

                                    if(mObject[i] != null)
                                    {
                                        mObject[i].release();
                                    }
                                    mObject[i] = null;

                                    if(bullet.getPower() < 1)
                                    {
                                        mSound.play(EffectSoundFrequency.Enemy_Destroy);

                                        if(enemy_b_mana.mObject[j] != null)
                                        {
                                            enemy_b_mana.mObject[j].release();
                                        }
                                        enemy_b_mana.mObject[j] = null;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same damage scheme as the enemy pass, applied to item boxes; each destroyed box adds its
     * score to the returned total and may drop a random item at its position.
     */
    public int hitBullet(ItemBoxManager box_mana, ItemManager item_mana)
    {
        int score = 0;

        if(mObject != null)
        {
            int length = mObject.length;

            for(int i=0; i<length; i++)
            {
                BulletBase allyBullet = (BulletBase)mObject[i];

                if(allyBullet != null)
                {
                    int count = box_mana.countObject();

                    for(int j=0; j<count && mObject[i] != null; j++)
                    {
                        ItemBoxBase box= (ItemBoxBase)box_mana.getObject(j);

                        if(box != null)
                        {
                            // Saved before the box can be deleted, so createItem still has the
                            // drop point afterwards.
                            Position pos = box.getPosition();

                            if(HitObject.isHit2(allyBullet.getHitRect(), box.getHitRect()))
                            {
                                box.gainPower(-1);
                                allyBullet.gainPower(-1);

                                if(1 > allyBullet.getPower())
                                {
                                    if(mObject[i] != null)
                                    {
                                        mObject[i].release();
                                    }
                                    mObject[i] = null;
                                }

                                if(box.getPower() < 1)
                                {
                                    // ItemBox1 boxes use the enemy explosion; every other box kind
                                    // uses the item explosion.
                                    if(EnemyKind.ItemBox1 == box.getItemKind())
                                    {
                                        EnemyExplode explode = new EnemyExplode(box.getPosition(), mContext);
                                        mExplode.addObject(explode);
                                    }
                                    else
                                    {
                                        ItemExplode explode = new ItemExplode(box.getPosition(), mContext);
                                        mExplode.addObject(explode);
                                    }

                                    score += box.getScore();

                                    box_mana.playEffectSound(EffectSoundFrequency.Meteor_Destroy);

                                    // The box is removed before createItem runs, which needs only
                                    // the saved position.
                                    box_mana.deleteObject(j);

                                    //アイテムをランダムで生成
                                    createItem(pos, item_mana);
                                }
                                else//ヒットしたが倒すには到らなかった時
                                {
                                    mSound.play(EffectSoundFrequency.Hit);

                                    ExplodeBase hit = new BossHit(allyBullet.getPosition(), mContext);

                                    mExplode.addObject(hit);
                                }
                            }
                        }
                    }
                }
            }
        }

        return score;
    }

    //アイテムをランダムで生成
    private void createItem(Position pos, ItemManager item_mana)
    {
        ItemBase item;
        Context context = item_mana.getContext();

        // Of the values 0 to 37 listed in the cases, speed, double, back, power and shield each
        // own five, black, helper and rainbow four, and the box item one, which adds up to 38; any
        // other value gives no item.
        switch(Random.getInstance().nextInt(38))
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 29:
            {
                item = new SpeedItem(pos,context);
                break;
            }
            case 4:
            case 5:
            case 6:
            case 7:
            case 30:
            {
                item = new DoubleShotItem(pos,context);
                break;
            }
            case 8:
            case 9:
            case 10:
            case 11:
            case 31:
            {
                item = new BackShotItem(pos,context);
                break;
            }
            case 12:
            case 13:
            case 14:
            case 15:
            case 32:
            {
                item = new PowerShotItem(pos,context);
                break;
            }
            case 16:
            case 17:
            case 18:
            case 19:
            case 33:
            {
                item = new ShieldItem(pos,context);
                break;
            }
            case 20:
            case 21:
            case 22:
            case 34:
            {
                item = new BlackItem(pos,context);
                break;
            }
            case 23:
            case 24:
            case 25:
            case 35:
            {
                item = new HelperItem(pos,context);
                break;
            }
            case 26:
            case 27:
            case 28:
            case 36:
            {
                item = new RainbowItem(pos,context);
                break;
            }

            case 37:
            {
                item = new BoxItem(pos,context);
                break;
            }
            default:
            {
                item = null;
                break;
            }
        }
        //ステージ6だったら優先的にシールドをだす
        if(6 == StageManager.getInstance().getStage() && Random.getInstance().nextInt(3) == 0)
        {
            // On stage 6, when this second draw returns 0 a shield replaces whatever the first
            // draw chose, including the no-item result.
            item = new ShieldItem(pos,context);
        }

        // The item is null only when the first draw fell outside the listed cases and the stage-6
        // override did not apply.
        if(item != null)
        {
            item_mana.addObject(item);
        }
    }

    //破棄
    @Override
    public void release()
    {
        // The base-class cleanup runs first; then the singleton reference is dropped so the next
        // getInstance call creates a new manager.
        super.release();

        if(mSelf != null)
        {
            mSelf = null;
        }
    }
}
