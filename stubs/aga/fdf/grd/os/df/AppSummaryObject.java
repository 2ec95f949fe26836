// Stand-in for the YouMi offer wall SDK's ad summary: the app an offer is for.
package aga.fdf.grd.os.df;

public class AppSummaryObject {
	private final String packageName;

	public AppSummaryObject(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}
}
