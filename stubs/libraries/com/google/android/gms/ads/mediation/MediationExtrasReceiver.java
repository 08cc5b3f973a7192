// Stand-in for Google Mobile Ads' MediationExtrasReceiver (library not served here): the type of a mediation adapter.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
