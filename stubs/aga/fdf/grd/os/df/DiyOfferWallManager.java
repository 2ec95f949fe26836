// Stand-in for the YouMi offer wall SDK: opens an offer's app when it is installed; downloads nothing.
package aga.fdf.grd.os.df;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DiyOfferWallManager {
	private static DiyOfferWallManager instance;

	private DiyOfferWallManager() {
	}

	public static synchronized DiyOfferWallManager getInstance(Context context) {
		if (instance == null)
			instance = new DiyOfferWallManager();
		return instance;
	}

	public void openOrDownloadApp(Activity activity, AppSummaryObject app) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (intent == null)
			Log.i("DiyOfferWallManager", "not installed, no download: " + app.getPackageName());
		else
			activity.startActivity(intent);
	}
}
