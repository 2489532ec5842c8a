/*
 * Shows a list of companies to choose from; the count, the row content and the choice are all
 * delegated to the screen callback's list control. The toolbar's right button serves as the logout
 * button, and its click action is kept so a back press can run it when going back is not allowed.
 * Whether back is allowed follows the visibility the callback gives the up button through the
 * wrapper returned by getNavigationUp. Progress is shown as a non-cancelable progress dialog.
 */
package com.lanviren.taxi.android.presentation;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ActivityUtils;
import unnamed.Actor;
import unnamed.ButtonBinder;
import unnamed.ButtonControl;
import unnamed.ChildManager;
import unnamed.ContainerControl;
import unnamed.R;
import unnamed.ListControl;
import unnamed.ManagedProgressDialog;
import unnamed.SelectCompanyView;
import unnamed.SpacingItemDecoration;
import unnamed.TextBinding;
import unnamed.TextControl;

public final class SelectCompanyActivity extends ProcessorActivity<Actor<?>, ChildManager, SelectCompanyView.Callback> implements SelectCompanyView {
    public final SelectCompanyActivity.CompanyAdapter companyAdapter = new SelectCompanyActivity.CompanyAdapter();
    public ManagedProgressDialog progressDialog;
    /**
     * The last click action set on the logout button; onBackPressed runs it while going back is
     * not allowed.
     */
    public Runnable pendingBackAction;
    public ButtonControl logoutButton;
    public ContainerControl progress;
    /**
     * Mirrors the last visibility set on the up button through the getNavigationUp wrapper; false
     * until then.
     */
    public boolean backAllowed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and controls are built only when the base onCreate has not already finished the
        // activity; otherwise the controls stay null.
        if (!isFinishing()) {
            ActivityUtils.setContentLayout(this, R.layout.select_company);
            ActivityUtils.setupToolbar(this);
            Toolbar toolbar = this.findViewById(R.id.toolbar);
            Drawable backArrowDrawable = ContextCompat.getDrawable(this, R.drawable.ic_header_back_arrow_white);
            toolbar.setNavigationIcon(backArrowDrawable);
            RecyclerView companiesRecyclerView = this.findViewById(R.id.select_company_companies);
            companiesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            SpacingItemDecoration decoration = new SpacingItemDecoration(this);
            decoration.setSpacing((int)this.getResources().getDimension(R.dimen.padding_full));
            companiesRecyclerView.addItemDecoration(decoration);
            companiesRecyclerView.setAdapter(this.companyAdapter);
            TextView rightButtonView = toolbar.findViewById(R.id.toolbar_button_right);
            // Setting the logout click action also records it as the back action.
            this.logoutButton = new ButtonBinder<View>(rightButtonView) {
                @Override
                public void setClickAction(Runnable listener) {
                    super.setClickAction(listener);
                    SelectCompanyActivity.this.pendingBackAction = listener;

                }
            };
            this.progressDialog = new ManagedProgressDialog(this);
            // The user cannot cancel the progress dialog, so it stays until progress is set
            // invisible.
            progressDialog.setCancelable(false);
            this.progress = new ContainerControl() {
                @Override
                public void setVisible(boolean visible) {
                    if (visible) {
                        progressDialog.showIn(SelectCompanyActivity.this);
                    } else {
                        progressDialog.dismiss();
                    }

                }

                // Enabling or disabling has no effect on the progress dialog.
                @Override
                public void setEnabled(boolean enabled) {
                }
            };
        }
    }

    @Override
    public ButtonControl getLogoutButton() {
        return this.logoutButton;
    }

    @Override
    public ButtonControl getNavigationUp() {
        // Each call wraps the up button cached by the base class; only setVisible adds behaviour,
        // by recording whether back is allowed.
        final ButtonControl buttonWidget = super.getNavigationUp();
        return new ButtonControl() {
            @Override
            public void setVisible(boolean visible) {
                backAllowed = visible;
                buttonWidget.setVisible(visible);
            }

            @Override
            public void setClickAction(Runnable listener) {
                buttonWidget.setClickAction(listener);
            }

            @Override
            public void setValue(String text) {
                buttonWidget.setValue(text);
            }
            @Override
            public void setEnabled(boolean enabled) {
                buttonWidget.setEnabled(enabled);
            }
        };
    }

    @Override
    public ContainerControl getProgress() {
        return this.progress;
    }

    @Override
    public void notifyCompaniesChanged() {
        this.companyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Example: with the up button hidden, back runs the logout action instead of leaving; with
        // it visible, the base class clicks the up button; with no visible up button and no logout
        // action, back does nothing.
        if (this.backAllowed) {
            super.onBackPressed();
        } else {
            if (this.pendingBackAction != null) {
                this.pendingBackAction.run();
            }
        }
    }

        /**
         * The adapter holds no data of its own: each query goes to the current callback's list
         * control.
         */
        public final class CompanyAdapter extends RecyclerView.Adapter<SelectCompanyActivity.CompanyAdapter.CompanyViewHolder> {
            /**
             * Row that exposes its name TextView to the list control through a TextControl
             * binding.
             */
            public final class CompanyViewHolder extends RecyclerView.ViewHolder implements SelectCompanyView.CompanyItem {
                public final TextControl nameView;
                @Override
                public TextControl getCompanyName() {
                    return nameView;
                }
                public CompanyViewHolder(View itemView) {
                    super(itemView);
                    nameView = new TextBinding<>((TextView)itemView.findViewById(R.id.company_name));
                }
            }


            /**
             * Looked up through getCallback on every use, so the adapter always reads the callback
             * current at that moment.
             */
            public final ListControl<SelectCompanyView.CompanyItem> getListAdapter() {
                return getCallback().getListAdapter();
            }


            @Override
            public int getItemCount() {
                return this.getListAdapter().getCount();
            }

            @Override
            public void onBindViewHolder(SelectCompanyActivity.CompanyAdapter.CompanyViewHolder holder, final int position) {
                // The click listener captures the position bound here and asks the list control to
                // select it.
                this.getListAdapter().bind(position, holder);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        SelectCompanyActivity.CompanyAdapter.this.getListAdapter().select(position);
                    }
                });
            }

            @Override
            public SelectCompanyActivity.CompanyAdapter.CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                 // Inflated against the parent for its layout params but not attached, since the
                 // RecyclerView attaches rows itself.
                 View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.select_company_list_item, parent, false);
                 return new SelectCompanyActivity.CompanyAdapter.CompanyViewHolder(itemView);
            }

        }
    }
