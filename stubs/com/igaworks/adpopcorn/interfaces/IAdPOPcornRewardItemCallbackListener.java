// Stand-in for the AdPOPcorn SDK's reward listener: rewards earned and their hand-over.
package com.igaworks.adpopcorn.interfaces;

public interface IAdPOPcornRewardItemCallbackListener {
	void onDidGiveRewardItemResult(boolean isSuccess, String message, int resultCode, String completedRewardKey);

	void onGetRewardInfo(boolean isSuccess, String message, IAdPOPcornRewardItem[] rewardItems);
}
