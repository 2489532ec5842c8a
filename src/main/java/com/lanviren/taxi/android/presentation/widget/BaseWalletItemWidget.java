/*
 * Base for wallet item cards. It inflates a common frame into itself, wires a cover overlay with a
 * button, info text and separator, and inflates the subclass's content layout into the content
 * slot. It also makes sure an inactive overlay exists. Subclasses supply getContentLayout and may
 * extend initViews. Cover button clicks go to clickListener when one is set.
 */
package com.lanviren.taxi.android.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.R;
import unnamed.WalletItemView;

public abstract class BaseWalletItemWidget extends FrameLayout implements WalletItemView {

    public FrameLayout inactiveView;

    public ViewGroup coverView;
    public Button coverButton;
    public TextView infoText;
    public View separator;

    /**
     * Applied to the shadow layout only if it is non-null when initViews runs.
     */
    public Float shadowRadius;

    /**
     * May be null; cover button clicks are then ignored.
     */
    public WalletItemClickListener clickListener;

    public BaseWalletItemWidget(Context context) {
        super(context);
        initViews();
    }

    public BaseWalletItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseWalletItemWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Runs from every constructor, so overrides run before subclass constructor bodies and field
     * initializers. A subclass field with an initializer would be reset after initViews assigned
     * it. The base layout must be inflated first, because the cover, content and shadow views are
     * all looked up inside it.
     */
    public void initViews() {
        inflate(getContext(), R.layout.wallet_item_base, this);
        if (shadowRadius != null) {
            ShadowFrameLayout shadowLayout = findViewById(R.id.wallet_item_shadow_layout);
            shadowLayout.setShadowRadius(shadowRadius);
        }

        coverView = findViewById(R.id.wallet_item_base_cover_view);

        coverButton = coverView.findViewById(R.id.wallet_item_base_cover_view_button);
        coverButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onCoverButtonClick(BaseWalletItemWidget.this);
                }
            }
        });

        infoText = coverView.findViewById(R.id.wallet_item_base_cover_view_info_text);

        separator = coverView.findViewById(R.id.wallet_item_base_cover_view_separator);

        FrameLayout contentView = findViewById(R.id.wallet_item_base_content);
        // Calls the subclass override during construction, so that method must not rely on
        // subclass fields.
        inflate(getContext(), getContentLayout(), contentView);

        inactiveView = findViewById(R.id.wallet_item_base_inactive_view);
        // If neither the base nor the content layout contains the inactive view, a shared one is
        // inflated into the shadow layout and looked up again.
        if (inactiveView == null) {
            ViewGroup shadowLayout = findViewById(R.id.wallet_item_shadow_layout);
            inflate(getContext(), R.layout.wallet_item_inactive_view, shadowLayout);
            inactiveView = findViewById(R.id.wallet_item_base_inactive_view);
        }
    }

    public void setClickListener(WalletItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * INVISIBLE keeps the overlay's space in layout instead of collapsing it.
     */
    @Override
    public void setInactive(boolean isInactive) {
        // The inactive overlay shows only on an inactive item.
        inactiveView.setVisibility(isInactive ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setCoverContent(boolean isVisible, String buttonText, String additionalInfo) {
        coverView.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        if (isVisible) {
            coverButton.setVisibility(buttonText != null ? VISIBLE : GONE);
            coverButton.setText(buttonText);

            infoText.setVisibility(additionalInfo != null ? VISIBLE : GONE);
            infoText.setText(additionalInfo);

            separator.setVisibility((buttonText != null && additionalInfo != null) ? VISIBLE : GONE);
        }
    }

    public abstract int getContentLayout();

    public interface WalletItemClickListener {
        void onCoverButtonClick(BaseWalletItemWidget view);
    }

}
