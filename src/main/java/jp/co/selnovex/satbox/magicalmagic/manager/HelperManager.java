/*
 * Runs at most two helper objects, held in slots 0 and 1 of one shared instance. setHelper creates
 * a missing helper or restarts an existing one with HELPER_TIME. move advances each helper, lets
 * it shoot, and drops it once isLife is false. onDraw draws the helpers, or clears both once the
 * game is over.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.parts.HelperBase;

public class HelperManager {

	/**
	 * Passed to HelperBase.set by setHelper for both helpers, whether they are new or already
	 * running.
	 */
	private final static int HELPER_TIME = 10000;
	
	private HelperBase[] mHelper;
	
	private Rect mScreenRect;
	
	private static HelperManager mSelf = null;
	
	private Context mContext;
	
	private HelperManager(Context context) {
		
		mContext = context;
		mHelper = new HelperBase[2];
		// Stays null until setScreenRect is called. isScreenRect reports whether a rectangle has
		// been set, and setHelper passes the rectangle on as it stands.
		mScreenRect = null;
	}
	
	public static HelperManager getInstance(Context context) {
		
		if (null == mSelf) mSelf = new HelperManager(context);
		
		return mSelf;
	}
	
	public void onDraw(Canvas canvas) {
		
		// On game over both helpers are cleared instead of drawn, so nothing remains for move to
		// advance.
		if (StageManager.getInstance().getGameOverFlag()) {
			
			mHelper[0] = null;
			mHelper[1] = null;
		}
		else {
			
			if (null != mHelper[0]) mHelper[0].draw(canvas);
			if (null != mHelper[1]) mHelper[1].draw(canvas);
		}
	}
	
	public void move() {
		
		if (null != mHelper[0]) {
			
			mHelper[0].move();
			mHelper[0].shot();
			
			// shot runs before the life check, so a helper still fires on its last frame.
			if (!mHelper[0].isLife()) mHelper[0] = null;
		}
		
		if (null != mHelper[1]) {
			
			mHelper[1].move();
			mHelper[1].shot();
			
			if (!mHelper[1].isLife()) mHelper[1] = null;
		}
	}
	
	public void release() {
		
		if (null != mSelf) mSelf = null;
		
		if (null != mHelper[0]) mHelper[0] = null;
		if (null != mHelper[1]) mHelper[1] = null;
	}
	
	public boolean isScreenRect() {
		
		if (null != mScreenRect) return true;
		
		return false;
	}
	
	public void setScreenRect(Rect screen_rect) {
		
		mScreenRect = screen_rect;
	}
	
	public void setHelper() {
		
		if (null == mHelper[0]) {
			mHelper[0] = new HelperBase(mContext, mScreenRect, 0);
			mHelper[0].set(HELPER_TIME);
		}
		else {
			mHelper[0].set(HELPER_TIME);
		}
		
		if (null == mHelper[1]) {
			mHelper[1] = new HelperBase(mContext, mScreenRect, 1);
			mHelper[1].set(HELPER_TIME);
		}
		else {
			mHelper[1].set(HELPER_TIME);
		}
	}
	
	public void delete() {
		
		mHelper[0] = null;
		mHelper[1] = null;
	}
}
