// Stand-in for the Krux SDK (com.krux.androidsdk.aggregator.KruxEventAggregator): page views go nowhere.
package com.krux.androidsdk.aggregator;

import android.os.Bundle;

public class KruxEventAggregator {

    public static void trackPageView(String pageName, Bundle pageAttributes, Bundle userAttributes) {
    }
}
