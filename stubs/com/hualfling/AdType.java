// Stand-in for the DevInit ad SDK's task list kinds.
package com.hualfling;

public enum AdType {
	ADSIGNTASKLIST, ADTIMETASKLIST, ADINSTALLTASKLIST
}
