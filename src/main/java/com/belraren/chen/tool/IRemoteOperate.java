/*
 * Remote input operations: mouse press, move, click and wheel, key down and up by Unicode value,
 * and a raw command, each returning a String.
 */
package com.belraren.chen.tool;

public interface IRemoteOperate {

	public String mouseDown(float x,float y);
	public String mouseUp(float x,float y);
	public String moveMouse(float x,float y);
	public String click(float x,float y);
	public String doubleClick(float x,float y);
	public String rightClick(float x,float y);
	public String mouseWheel(int delta);
	public String keyDown(int unicode);
	public String keyUp(int unicode);
	public String sendCommand(String command);
}
