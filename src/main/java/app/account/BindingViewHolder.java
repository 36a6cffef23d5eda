package app.account;

import android.widget.LinearLayout;

import app.repo.ApiRepository;

public final class BindingViewHolder extends z1.g0_2 {
    public final ApiRepository binding;

    public BindingViewHolder(ApiRepository apiRepository) {
        // The root view is apiRepository.api. Any type other than LinearLayout fails with
        // ClassCastException.
        super((LinearLayout) apiRepository.api);
        this.binding = apiRepository;
    }
}
