package com.wellero.taiwan;

public class Def {
	public static final String GAMECODE = "2";
	public static final String TELECOM = "GMT";
	// The game server; the system property wellero.server points the game at another one (a stand-in on this machine).
	public static final String SERVER = System.getProperty("wellero.server", "http://203.0.113.10:5507");
}
