// Stand-in for the Datouniao offer wall SDK's reward notice listener.
package com.datouniao.AdPublisher;

public interface ReceiveNotifier {
	void GetReceiveResponse(String fromRewardWall, float points, float total, String message, String defMessage);
}
