// Stand-in for the AdPOPcorn SDK's reward item: how much, and a call once it is given.
package com.igaworks.adpopcorn.interfaces;

public interface IAdPOPcornRewardItem {
	int getRewardQuantity();

	void didGiveRewardItem();
}
