/*
 * One volatile static flag, starting true, read and written across threads without locking.
 */
package org.cocos2dx.javascript;

public class AdMgr {
	public static volatile boolean isFirstTime = true;//本次运行的第一次广告请求
}
