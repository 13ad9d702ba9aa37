/*
 * Holds the home screen's mode (main menu, submenu or dialog) and its selected menu indices.
 */
package com.game.myheart.views;

public class HomeState {
	public static final int STATE_MAINMENU = 0;
	public static final int STATE_SUBMENU = 1;
	public static final int STATE_DIALOG = 2;//显示对话
	int state = STATE_MAINMENU;
	int menuIndex = 0;
	int submenuIndex = 0;
}
