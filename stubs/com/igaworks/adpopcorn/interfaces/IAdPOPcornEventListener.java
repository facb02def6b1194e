// Stand-in for the AdPOPcorn SDK's event listener: what the offerwall and popicon report.
package com.igaworks.adpopcorn.interfaces;

import android.graphics.Bitmap;

public interface IAdPOPcornEventListener {
	void OnClickedPopicon();

	void OnClosedAdPage();

	void OnClosedOfferWallPage();

	void OnCompletedEvent();

	void OnRequestedGetPopicon(IRequestGetPopiconResult popiconResult);

	void Onpopicon_info(String name, Bitmap icon);
}
