/*
 * Shows one floating button in a system-alert window above the app and turns its clicks into menu
 * or close actions. The first show() checks the overlay permission, builds the button and adds it
 * to the WindowManager, which is stored in FloatWndManager.sWindowManager for later calls. After
 * that, hide() and show() only toggle visibility, and remove() detaches the button so the next
 * show() builds it again. The static floatButton is shared with FloatMenuManager, which takes its
 * context to build the menu.
 */
package com.taobao.prettyfish.core.fab;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.taobao.prettyfish.utils.Logger;
import com.taobao.prettyfish.utils.ScreenUtil;

/**
 * 悬浮按钮管理
 */
public class FloatButtonManager
{
	/**
	 * Null means the button is not attached to the window; non-null means it is attached, though
	 * it may be hidden.
	 */
	static FloatActionButton floatButton;
	
	//显示悬浮按钮
	public static void show(Context ctx)
	{
		if (null == floatButton)
		{
			// Stored before the permission check, so remove() and updatePosition() use the same
			// WindowManager that added the button.
			FloatWndManager.sWindowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			// Defaults to granted, so if checkSelfPermission is missing (NoSuchMethodError) the
			// button is still added.
			int permission = PackageManager.PERMISSION_GRANTED;
			try
			{
				permission = ContextCompat.checkSelfPermission(ctx, Manifest.permission.SYSTEM_ALERT_WINDOW);
			}
			catch (NoSuchMethodError e)
			{
				//low version of support-v4.
				Logger.d("FloatWndManager", "support-v4 is too old (checkSelfPermission() not found)");
			}

			// When denied, floatButton stays null, so each later show() repeats the permission
			// check.
			if (PackageManager.PERMISSION_GRANTED == permission)
			{
				floatButton = new FloatActionButton(ctx);//先默认为FLAG_NOT_FOCUSABLE
				FloatWndManager.sWindowManager.addView(floatButton, createLayoutParams(ctx));
				floatButton.showHint();
			}
			else
			{
				Logger.d("FloatWndManager", "PackageManager.PERMISSION_GRANTED deny");
			}
		}
		else
		{
			// Already attached, so only its visibility changes; addView is not called a second
			// time.
			floatButton.setVisibility(View.VISIBLE);
		}
	}
		
	public static void hide()
	{
		if (floatButton != null)
		{
			// GONE keeps the view attached, so show() can bring it back without rebuilding it.
			floatButton.setVisibility(View.GONE);
		}
	}
	
	public static void remove()
	{
		if (null != floatButton)
		{
			FloatWndManager.sWindowManager.removeView(floatButton);
			// Cleared so the next show() builds and adds a new button instead of touching a
			// detached view.
			floatButton = null;
		}
	}
	
	/**
	 * 更新悬浮按钮的位置坐标
	 * @param x
	 * @param y
	 */
	public static void updatePosition(int x, int y)
	{
		if (null == floatButton)
		{
			return;
		}

		// Edits the LayoutParams set at addView; x and y are offsets from the top-left because of
		// the gravity set in createLayoutParams.
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatButton.getLayoutParams();
		params.x = x;
		params.y = y;

		FloatWndManager.sWindowManager.updateViewLayout(floatButton, params);
	}
	
	/**
	 * 点击悬浮按钮的事件处理
	 * @param button 点击的悬浮按钮
	 */
	static void onButtonClick(FloatActionButton button)
	{
		// With nothing open, a click toggles the menu. Otherwise it closes what is open and leaves
		// the menu alone, so the button acts as a close key while a component or activity is
		// showing.
		if (null == FloatWndManager.sCurrentComp && null == FloatWndManager.sCurrentActivity)
		{
			button.showHint();
			FloatMenuManager.toggleMenu();
		}
		else
		{
			// The two checks are separate, so if both a component and an activity are open, both
			// are closed on one click.
			if (null != FloatWndManager.sCurrentComp)
			{
				FloatWndManager.closeCurrentActionComponent();
				
			}
			if(null != FloatWndManager.sCurrentActivity)
			{
				FloatWndManager.closeCurrentActivity();
			}
		}
	}
	
	//创建初始化的参数
	private static WindowManager.LayoutParams createLayoutParams(Context ctx)
	{
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// A system-alert window type, which needs the SYSTEM_ALERT_WINDOW permission checked in
		// show().
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

		// NOT_TOUCH_MODAL passes touches outside the button to the windows behind it;
		// WATCH_OUTSIDE_TOUCH still reports them to the button as ACTION_OUTSIDE.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
				;

		// A translucent format lets transparent pixels around the button show the app beneath.
		params.format = PixelFormat.TRANSLUCENT;

		int[] screenSize = ScreenUtil.getScreenSize(ctx);

		// 设置悬浮窗口长宽数据
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// 设置Window flag
		params.flags = params.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // NOT_FOCUSABLE, added just above, keeps key and input-method focus with the app under the
        // button.
        params.gravity = Gravity.TOP | Gravity.LEFT;
		// Placed at x = screenSize[0] and y = half of screenSize[1] from the top-left; e.g.
		// {1080, 1920} gives (1080, 960).
		params.x = screenSize[0];
		params.y = screenSize[1] / 2;
		
		return params;
	}
}
