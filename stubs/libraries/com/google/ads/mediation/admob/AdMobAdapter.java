// Stand-in for Google Mobile Ads' AdMob mediation adapter (library not served here): only names the adapter whose
// network extras (e.g. "npa") an AdRequest carries.
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public final class AdMobAdapter implements MediationExtrasReceiver {
}
