package com.wellero.taiwan;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
