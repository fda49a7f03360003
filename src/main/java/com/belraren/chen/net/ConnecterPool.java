/*
 * A static map from names to connections, shared by every screen. SettingActivity stores the
 * connection under the key ConnecterPool, and Tool.doNetLost removes and closes it.
 */
package com.belraren.chen.net;

import java.util.HashMap;

/**
 * 按名字保存连接,SettingActivity把连上的放在"ConnecterPool"下
 */
public class ConnecterPool {
	private static HashMap<String, Connecter> mHashMapConnecter = new HashMap<String, Connecter>();

	public static Connecter getConnectorByKey(String key) {
		return mHashMapConnecter.get(key);
	}

	public static void putConnector(String key, Connecter connecter) {
		mHashMapConnecter.put(key, connecter);
	}

	public static Connecter removeConnector(String key) {
		return mHashMapConnecter.remove(key);
	}
}
