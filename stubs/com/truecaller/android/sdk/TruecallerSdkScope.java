// Stand-in for the Truecaller SDK 2 scope and its Builder, not the vendor's code.
// The options are handed to the profile-sharing app as int/string extras of the same names.
package com.truecaller.android.sdk;

import android.content.Context;
import android.os.Bundle;

public class TruecallerSdkScope {

    final Context context;
    final ITrueCallback callback;
    final Bundle options;

    private TruecallerSdkScope(Builder builder) {
        context = builder.context;
        callback = builder.callback;
        options = builder.options;
    }

    public static class Builder {

        private final Context context;
        private final ITrueCallback callback;
        private final Bundle options = new Bundle();

        public Builder(Context context, ITrueCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        public Builder consentMode(int consentMode) {
            options.putInt("consentMode", consentMode);
            return this;
        }

        public Builder buttonColor(int buttonColor) {
            options.putInt("buttonColor", buttonColor);
            return this;
        }

        public Builder buttonTextColor(int buttonTextColor) {
            options.putInt("buttonTextColor", buttonTextColor);
            return this;
        }

        public Builder loginTextPrefix(int loginTextPrefix) {
            options.putInt("loginTextPrefix", loginTextPrefix);
            return this;
        }

        public Builder loginTextSuffix(int loginTextSuffix) {
            options.putInt("loginTextSuffix", loginTextSuffix);
            return this;
        }

        public Builder ctaTextPrefix(int ctaTextPrefix) {
            options.putInt("ctaTextPrefix", ctaTextPrefix);
            return this;
        }

        public Builder buttonShapeOptions(int buttonShapeOptions) {
            options.putInt("buttonShapeOptions", buttonShapeOptions);
            return this;
        }

        public Builder privacyPolicyUrl(String privacyPolicyUrl) {
            options.putString("privacyPolicyUrl", privacyPolicyUrl);
            return this;
        }

        public Builder termsOfServiceUrl(String termsOfServiceUrl) {
            options.putString("termsOfServiceUrl", termsOfServiceUrl);
            return this;
        }

        public Builder footerType(int footerType) {
            options.putInt("footerType", footerType);
            return this;
        }

        public Builder consentTitleOption(int consentTitleOption) {
            options.putInt("consentTitleOption", consentTitleOption);
            return this;
        }

        public Builder sdkOptions(int sdkOptions) {
            options.putInt("sdkOptions", sdkOptions);
            return this;
        }

        public TruecallerSdkScope build() {
            return new TruecallerSdkScope(this);
        }
    }
}
