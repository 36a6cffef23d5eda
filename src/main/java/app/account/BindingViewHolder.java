package app.account;

import android.widget.LinearLayout;

import app.repo.ApiRepository;
import androidx.recyclerview.widget.RecyclerView;

public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final ApiRepository binding;

    public BindingViewHolder(ApiRepository apiRepository) {
        // The root view is apiRepository.api. Any type other than LinearLayout fails with
        // ClassCastException.
        super((LinearLayout) apiRepository.api);
        this.binding = apiRepository;
    }
}
