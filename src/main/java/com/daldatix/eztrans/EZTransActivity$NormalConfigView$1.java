package com.daldatix.eztrans;

import android.view.View;

final class EZTransActivity$NormalConfigView$1 implements View.OnClickListener {
    final NormalConfigView configView;

    EZTransActivity$NormalConfigView$1(NormalConfigView normalconfigview) {
        this.configView = normalconfigview;
    }

    @Override
	public final void onClick(View view) {
        // 82 becomes the source exactly when bodyClickYn1 and bodyCrossYn1 differ. For example,
        // true and false gives 82 to 81, while true and true gives 81 to 82. The flags themselves
        // stay unchanged.
        if (this.configView.bodyClickYn1) {
            if (!this.configView.bodyCrossYn1) {
                this.configView.activity.tsManager.setSourceLanguage(82);
                this.configView.activity.tsManager.setTargetLanguage(81);
            } else {
                this.configView.activity.tsManager.setSourceLanguage(81);
                this.configView.activity.tsManager.setTargetLanguage(82);
            }
        } else
        if (this.configView.bodyCrossYn1) {
            this.configView.activity.tsManager.setSourceLanguage(82);
            this.configView.activity.tsManager.setTargetLanguage(81);
        } else {
            this.configView.activity.tsManager.setSourceLanguage(81);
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
