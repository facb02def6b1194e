package com.wellero.taiwan;

public class Def {
	public static final String GAMECODE = "2";
	public static final String TELECOM = "GMT";
}
