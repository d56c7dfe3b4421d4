package com.daldatix.eztrans;

import android.view.View;

final class EZTransActivity$NormalConfigView$3 implements View.OnClickListener {
    final NormalConfigView configView;

    EZTransActivity$NormalConfigView$3(NormalConfigView normalconfigview) {
        this.configView = normalconfigview;
    }

    @Override
	public final void onClick(View view) {
        // 82 becomes the source exactly when bodyClickYn3 and bodyCrossYn3 differ. For example,
        // true and false gives 82 to 86, while true and true gives 86 to 82. The flags themselves
        // stay unchanged.
        if (this.configView.bodyClickYn3) {
            if (!this.configView.bodyCrossYn3) {
                this.configView.activity.tsManager.setSourceLanguage(82);
                this.configView.activity.tsManager.setTargetLanguage(86);
            } else {
                this.configView.activity.tsManager.setSourceLanguage(86);
                this.configView.activity.tsManager.setTargetLanguage(82);
            }
        } else
        if (this.configView.bodyCrossYn3) {
            this.configView.activity.tsManager.setSourceLanguage(82);
            this.configView.activity.tsManager.setTargetLanguage(86);
        } else {
            this.configView.activity.tsManager.setSourceLanguage(86);
            this.configView.activity.tsManager.setTargetLanguage(82);
        }
        // Once the pair is set, the text views and country are refreshed, and sdView is flagged
        // when present.
        this.configView.activity.initTransTextView();
        this.configView.changeCountry();
        if (this.configView.activity.sdView != null)
            this.configView.activity.sdView.setLangChangeState(true);
    }
}
