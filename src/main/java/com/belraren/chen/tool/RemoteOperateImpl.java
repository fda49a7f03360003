/*
 * Turns remote-control actions into text command lines. Each line goes to the Connecter together
 * with the screen's INetCallBack, and the method returns the line it sent. Point commands take the
 * form name:x:y, and the others name:value.
 */
package com.belraren.chen.tool;

import com.belraren.chen.net.Connecter;
import com.belraren.chen.net.INetCallBack;
import com.belraren.chen.utils.ProjectEnvironment;

/**
 * 把操作写成一行命令交给连接,返回发出的命令
 */
public class RemoteOperateImpl implements IRemoteOperate {
	private Connecter mConnecter;
	private INetCallBack mINetCallBack;

	public RemoteOperateImpl(Connecter connecter, INetCallBack callBack) {
		mConnecter = connecter;
		mINetCallBack = callBack;
	}

	/**
	 * 0以上是触摸板坐标,乘以FLOAT_SCALE得到被控机像素;-1表示鼠标当前位置,原样发出
	 */
	private String sendPoint(String command, float x, float y) {
		return sendCommand(command + ":" + toHost(x) + ":" + toHost(y));
	}

	private static int toHost(float value) {
		// With FLOAT_SCALE 1.5, a pad x of 100 becomes 150 on the host, while -1 skips scaling and
		// stays -1. Non-negative values are scaled and then truncated, so 100.7 at scale 1.0
		// becomes 100.
		return value >= 0 ? (int) (value * ProjectEnvironment.FLOAT_SCALE) : (int) value;
	}

	@Override
	public String mouseDown(float x, float y) {
		return sendPoint(ProjectEnvironment.STRING_COMMAND_MOUSE_DOWN, x, y);
	}

	@Override
	public String mouseUp(float x, float y) {
		return sendPoint(ProjectEnvironment.STRING_COMMAND_MOUSE_UP, x, y);
	}

	@Override
	public String moveMouse(float x, float y) {
		return sendPoint(ProjectEnvironment.STRING_COMMAND_MOVE, x, y);
	}

	@Override
	public String click(float x, float y) {
		return sendPoint(ProjectEnvironment.STRING_COMMAND_CLICK, x, y);
	}

	@Override
	public String doubleClick(float x, float y) {
		return sendPoint(ProjectEnvironment.STRING_COMMAND_DOUBLE, x, y);
	}

	@Override
	public String rightClick(float x, float y) {
		return sendPoint(ProjectEnvironment.STRING_COMMAND_RIGHT, x, y);
	}

	@Override
	public String mouseWheel(int delta) {
		return sendCommand(ProjectEnvironment.STRING_COMMAND_WHEEL + ":" + delta);
	}

	@Override
	public String keyDown(int unicode) {
		return sendCommand(ProjectEnvironment.STRING_COMMAND_KEY_DOWN + ":" + unicode);
	}

	@Override
	public String keyUp(int unicode) {
		return sendCommand(ProjectEnvironment.STRING_COMMAND_KEY_UP + ":" + unicode);
	}

	/** 原样发出 */
	@Override
	public String sendCommand(String command) {
		// send only queues the line, so the return value is what was queued, not proof that it
		// arrived; a failure reaches the callback later.
		mConnecter.send(command, mINetCallBack);
		return command;
	}

	/** 在被控机上执行的一行shell */
	public String sendCommandDos(String dos) {
		return sendCommand(ProjectEnvironment.STRING_COMMAND_DOS + ":" + dos);
	}
}
