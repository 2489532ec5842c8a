/*
 * Shows a list of profiles for the user to pick from, driven by a presenter reached through
 * getCallback. The adapter holds no data of its own: count, binding and clicks are all read from
 * the presenter's ItemListModel each time, and refreshProfiles tells the RecyclerView to re-read
 * everything. Each row's view holder doubles as the ProfileItem the model writes into, through a
 * text control for the name and a control that toggles a trailing arrow. The toolbar's right
 * button and the navigation-up control share one click action, and loading is shown as a
 * non-cancelable modal dialog.
 */
package com.lanviren.taxi.android.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ActivityUtils;
import unnamed.ButtonBinder;
import unnamed.ButtonControl;
import unnamed.ContainerControl;
import unnamed.DisplayUtils;
import unnamed.R;
import unnamed.ItemListModel;
import unnamed.LoadingDialog;
import unnamed.ProcessorComponent;
import unnamed.ProcessorState;
import unnamed.SelectProfileContract;
import unnamed.SpacingItemDecoration;
import unnamed.TextBinding;
import unnamed.TextControl;

public class SelectProfileActivity
        extends ProcessorActivity<ProcessorState, ProcessorComponent, SelectProfileContract.Presenter>
        implements SelectProfileContract {

    /**
     * Built in onCreate, so it is null until then; the presenter drives the back action through
     * it.
     */
    public ButtonControl backButtonState;
    /**
     * Maps the presenter's loading flag onto progressDialog; enabling has no meaning here, so
     * setEnabled does nothing.
     */
    public ContainerControl loadingState;

    public ProfileAdapter profileAdapter = new ProfileAdapter();

    public LoadingDialog progressDialog;

    @Override
    public ContainerControl getLoadingState() {
        return loadingState;
    }

    @Override
    public ButtonControl getBackButtonState() {
        return backButtonState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setContentLayout(this, R.layout.select_profile);
        ActivityUtils.setupToolbar(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView backButton = toolbar.findViewById(R.id.toolbar_button_right);

        // Overriding setClickAction means that whatever action the presenter assigns runs both
        // from the toolbar's right button and from the navigation-up control returned by
        // getNavigationUp.
        backButtonState = new ButtonBinder<View>(backButton) {

            @Override
            public void setClickAction(Runnable targetAction) {
                super.setClickAction(targetAction);
                getNavigationUp().setClickAction(targetAction);
            }
        };

        this.progressDialog = new LoadingDialog(this);
        // Non-cancelable, so the user cannot dismiss the loading dialog while the presenter still
        // reports loading.
        progressDialog.setCancelable(false);

        loadingState = new ContainerControl() {

            @Override
            public void setVisible(boolean visible) {
                if (visible) {
                    progressDialog.showIn(SelectProfileActivity.this);
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void setEnabled(boolean enabled) {}
        };

        RecyclerView profiles = findViewById(R.id.select_profile_profiles);
        profiles.setLayoutManager(new LinearLayoutManager(this));

        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this);

        // getDimension returns pixels as a float; the cast truncates, so 16.8 px becomes a spacing
        // of 16.
        int padding = (int) getResources().getDimension(R.dimen.padding_full);
        itemDecoration.setSpacing(padding);

        profiles.addItemDecoration(itemDecoration);
        profiles.setAdapter(profileAdapter);
    }

    @Override
    public void refreshProfiles() {
        // Rebinds every row, because the adapter has no finer view of what changed in the model.
        profileAdapter.notifyDataSetChanged();
    }

    /**
     * Nothing is cached: each callback goes back to the presenter's list, so the model must be
     * ready once the adapter is attached in onCreate.
     */
    public class ProfileAdapter
            extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {

        /**
         * The model fills a row by calling bindItem with this holder, writing the name and the
         * arrow state through the two controls.
         */
        public class ProfileViewHolder
                extends RecyclerView.ViewHolder
                implements ProfileItem {

            public TextControl nameView;
            public ContainerControl arrowState;

            public ProfileViewHolder(View itemView) {
                super(itemView);
                TextView nameTextView = itemView.findViewById(R.id.profile_name);

                nameView = new TextBinding<>(nameTextView);
                arrowState = new ContainerControl() {
                    @Override
                    public void setVisible(boolean visible) {
                        // The arrow is set as the end (right) compound drawable. Passing 0 removes
                        // it, so a recycled row that showed an arrow loses it when the model hides
                        // it.
                        nameTextView.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                visible ? R.drawable.ic_forward_arrow_a : 0,
                                0);
                        // Adds 10 dp between the text and the arrow only while the arrow shows, so
                        // rows without it keep their text flush.
                        nameTextView.setCompoundDrawablePadding(
                                visible ? DisplayUtils.dpToPx(nameTextView.getContext(), 10.0F) : 0);
                    }

                    @Override
                    public void setEnabled(boolean enabled) {}
                };
            }

            @Override
            public ContainerControl getArrowState() {
                return arrowState;
            }

            @Override
            public TextControl getNameView() {
                return nameView;
            }
        }

        @Override
        public ProfileAdapter.ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.select_profile_list_item, parent, false);

            return new ProfileViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ProfileAdapter.ProfileViewHolder holder, int index) {
            // The model writes into the holder itself, so the adapter never needs to know what a
            // profile looks like.
            getProfiles().bindItem(index, holder);

            // The listener is replaced on each bind, so a recycled row reports the position it was
            // last bound to.
            holder.itemView.setOnClickListener(view -> getProfiles().onItemClick(index));
        }

        @Override
        public int getItemCount() {
            return getProfiles().getCount();
        }

        /**
         * Each call goes through getCallback, so it returns whatever list the presenter currently
         * holds.
         */
        public ItemListModel<SelectProfileContract.ProfileItem> getProfiles() {
            return getCallback().getProfiles();
        }
    }
}
