// Stand-in for the AdPOPcorn SDK's popicon request result.
package com.igaworks.adpopcorn.interfaces;

public interface IRequestGetPopiconResult {
	boolean isSuccess();

	String getMessage();

	int getCode();
}
