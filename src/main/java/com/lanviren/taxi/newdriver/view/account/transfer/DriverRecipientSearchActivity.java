/*
 * Drives the screen where a driver finds the recipient of a credit transfer, building every view
 * binding in onCreate and handing them to the presenter through the RecipientSearchContract
 * getters. The presenter comes from the ProcessorActivity base, which the code reaches with
 * getCallback and sendCallback. A drop-down list of search types, made of SearchTypeAdapter and
 * SearchTypeSelector, records the chosen type in searchType and switches the query field between
 * phone and text input. The results list holds no rows of its own: it asks the presenter's items
 * presenter for its size, binds rows through it and passes row clicks back to it. A number picked
 * from the contacts app also goes to the presenter, via onContactPicked.
 */
package com.lanviren.taxi.newdriver.view.account.transfer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanviren.taxi.android.presentation.ProcessorActivity;

import unnamed.ActivityUtils;
import unnamed.BackHandler;
import unnamed.ButtonBinder;
import unnamed.ClickListenerBinding;
import unnamed.ContainerBinding;
import unnamed.ContainerControl;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.ItemSelector;
import unnamed.ItemsPresenter;
import unnamed.ItemsSource;
import unnamed.ListDivider;
import unnamed.LogMetadata;
import unnamed.QueryEditHelper;
import unnamed.R;
import unnamed.RecipientSearchContract;
import unnamed.TextBinding;
import unnamed.ViewAnimationUtils;
import unnamed.ViewUtils;

public class DriverRecipientSearchActivity
    extends ProcessorActivity<DriverOnTheWayState, DriverOnTheWayProcessor, RecipientSearchContract.Presenter>
    implements RecipientSearchContract {

  public BackHandler backHandler;
  public TextBinding queryHint;
  public ContainerControl searchIcon;
  public ContainerControl requestProgress;
  public EditText queryEdit;
  public QueryEditHelper queryEditHelper;
  public TextBinding resultHint;
  public ContainerControl recipients;
  public RecyclerView recipientsList;
  public View searchTypeArrow;
  public ButtonBinder contactsButton;
  /**
   * Request code for the contact picker; onActivityResult handles only this code and ignores every
   * other.
   */
  private static final int PICK_PHONE = 13;

  @Override
  public QueryEditHelper getQueryEditHelper() {
    return queryEditHelper;
  }

  @Override
  public TextBinding getQueryHint() {
    return queryHint;
  }

  @Override
  public ContainerControl getSearchIcon() {
    return searchIcon;
  }

  @Override
  public ContainerControl getRequestProgress() {
    return requestProgress;
  }

  @Override
  public TextBinding getResultHint() {
    return resultHint;
  }

  @Override
  public ContainerControl getRecipients() {
    return recipients;
  }

  /**
   * Redraws every row and jumps back to the top, because the row count and contents are read from
   * the presenter again when the list rebinds.
   */
  @Override
  public void refreshRecipients() {
    resultsAdapter.notifyDataSetChanged();
    recipientsList.scrollToPosition(0);
  }

  public View searchTypeSelectorView;

  /**
   * Index of the chosen search type. bindItem compares it with each row position to mark the
   * selection, so the starting value 0 checks the first row until the selector reports a choice.
   */
  public int searchType = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityUtils.setContentLayout(this, R.layout.credit_transfer_recipient_search);
    ActivityUtils.setupToolbar(this);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_header_back_arrow_white);

    // The duration, tinted check icon and both colors are set before the lists get their adapters,
    // because bindItem reads them each time a search type row is bound.
    fadeDuration = getResources().getInteger(R.integer.fade_animation_duration);
    // The icon is wrapped with DrawableCompat so that setTint on the next line works on all API
    // levels.
    checkIcon = DrawableCompat
        .wrap(ContextCompat.getDrawable(this, R.drawable.ic_check_white));
    DrawableCompat
        .setTint(checkIcon, ContextCompat.getColor(this, R.color.driver_recipient_search_check_icon));
    textColor = ContextCompat.getColor(this, R.color.text_black);
    selectedColor = ContextCompat.getColor(this, R.color.text_button);

    backHandler = new BackHandler();

    searchTypeSelectorView = findViewById(R.id.recipient_search_search_type_selector);
    // Tapping the search type header toggles the drop-down: a visible list is hidden, and a hidden
    // or gone list is shown.
    findViewById(R.id.recipient_search_search_type_container)
        .setOnClickListener(v -> setSearchTypeVisible(searchTypeSelectorView.getVisibility() != View.VISIBLE));
    searchTypeArrow = findViewById(R.id.recipient_search_search_type_arrow);
    SearchTypeAdapter searchTypeAdapter = new SearchTypeAdapter();
    // The selector and the RecyclerView below share one adapter instance, so a selection and the
    // drawn check mark come from the same source.
    searchTypeSelector = new SearchTypeSelector(this, R.id.recipient_search_search_type,
        searchTypeAdapter);
    RecyclerView searchTypesList = findViewById(R.id.recipient_search_search_types);
    searchTypesList.setLayoutManager(new LinearLayoutManager(this));
    searchTypesList.addItemDecoration(new ListDivider(this));
    searchTypesList.setAdapter(searchTypeAdapter);

    queryHint = new TextBinding<>(this, R.id.recipient_search_query_hint);
    requestProgress = new ContainerBinding<>(this, R.id.recipient_search_request_progress);
    searchIcon = new ContainerBinding<>(this, R.id.recipient_search_request_search_icon);
    queryEdit = findViewById(R.id.recipient_search_query_edit);
    queryEditHelper = new QueryEditHelper(queryEdit);

    contactsButton = new ButtonBinder<>(this, R.id.recipient_search_contacts_button);

    resultHint = new TextBinding<>(this, R.id.recipient_search_result_hint);
    recipients = new ContainerBinding<>(this, R.id.recipient_search_recipients);

    recipientsList = findViewById(R.id.recipient_search_recipients);
    recipientsList.setLayoutManager(new LinearLayoutManager(this));
    recipientsList.addItemDecoration(new ListDivider(this));
    // resultsAdapter is a field initializer, so it already exists here; until a presenter is
    // attached it reports zero rows.
    recipientsList.setAdapter(resultsAdapter);
    recipientsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The keyboard is hidden whenever scrolling starts, both while dragging and while
        // settling, so it does not cover the results.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
          ActivityUtils.hideKeyboard(DriverRecipientSearchActivity.this, queryEdit);
        }
      }
    });
  }

  public ItemSelector searchTypeSelector;

  @Override
  public ItemSelector getSearchTypeSelectorPresenter() {
    return searchTypeSelector;
  }

  @Override
  public ButtonBinder getContactsButton() {
    return contactsButton;
  }

  @Override
  public void openContactPicker() {
    Intent intent = new Intent(Intent.ACTION_PICK);
    // Asks for a phone number entry rather than a whole contact, so the returned URI can be
    // queried for the Phone.NUMBER column below.
    intent.setDataAndType(Uri.parse("content://contacts"), Phone.CONTENT_TYPE);
    startActivityForResult(intent, PICK_PHONE);
  }

  /**
   * Search type id that gives the query field a phone keypad; every other id gives plain text
   * input.
   */
  private static final int TYPE_PHONE = 1;

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // The toolbar up arrow goes through the same backHandler as the hardware back key.
      backHandler.click();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // started is true only between onStart and onStop and is passed to setVisibleAnimated along
    // with fadeDuration.
    started = true;
  }

  @Override
  public void onStop() {
    super.onStop();
    started = false;
  }

  @Override
  public void onBackPressed() {
    backHandler.click();
  }

  @Override
  public BackHandler getNavigationUp() {
    return backHandler;
  }

  public int fadeDuration;
  public boolean started;
  public Drawable checkIcon;
  public int selectedColor;
  public int textColor;

  /**
   * The arrow and the drop-down list are shown in opposite states: the arrow is hidden while the
   * list is open and shown again when it closes.
   */
  public final void setSearchTypeVisible(boolean visible) {
    ViewUtils.setVisible(searchTypeArrow, !visible);
    ViewAnimationUtils.setVisibleAnimated(searchTypeSelectorView, visible, started, fadeDuration);
  }

  @Override
  public void onActivityResult(int requestCode,int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case PICK_PHONE:
        // A cancelled pick gives a result code other than RESULT_OK and is ignored, so the
        // presenter hears nothing.
        if (resultCode == RESULT_OK) {
          Uri contactUri = data.getData();
          String[] projection = {Phone.NUMBER};

          Cursor cursor = getContentResolver()
              .query(contactUri, projection, null, null, null);
          if (cursor != null) {
            // Only the first row is read, which is enough for the single phone entry the picked
            // URI points to. The number is copied into a final local so the cursor can be closed
            // before the presenter callback captures it.
            cursor.moveToFirst();
            int numberIndex = cursor.getColumnIndex(Phone.NUMBER);
            final String number = cursor.getString(numberIndex);
            cursor.close();
            sendCallback(presenter -> presenter.onContactPicked(number));
          }
        }
        break;
    }
  }

  public SearchResultsAdapter resultsAdapter = new SearchResultsAdapter();
  /**
   * Holds no data; each count, bind and click is forwarded to the presenter's items presenter,
   * which is looked up fresh on every call.
   */
  public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.ResultViewHolder> {

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.credit_transfer_recipient_list_item, parent, false);

      return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
      getItemsPresenter().bind(position, holder);
    }

    @Override
    public int getItemCount() {
      ItemsSource itemsSource = getItemsPresenter();
      // When no presenter is attached the list reports zero rows rather than failing on null.
      return itemsSource == null ? 0 : itemsSource.size();
    }

    public ItemsPresenter<RecipientRow> getItemsPresenter() {
      Presenter presenter = getCallback();
      return presenter == null ? null : presenter.getItems();
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder implements RecipientRow {
      public TextBinding nameView;
      public TextBinding phoneNumberView;
      public TextBinding vehicleNumberView;

      public ResultViewHolder(View itemView) {
        super(itemView);
        nameView = new TextBinding<>(itemView, R.id.name);
        phoneNumberView = new TextBinding<>(itemView, R.id.phone_number);
        vehicleNumberView = new TextBinding<>(itemView, R.id.vehicle_number);
        // clickListener is a field initializer, so it is already set when the constructor body
        // runs after super(); each row gets its own listener, which is tied to its holder.
        itemView.setOnClickListener(clickListener);
      }

      @Override
      public TextBinding name() {
        return nameView;
      }

      @Override
      public TextBinding getPhoneNumberView() {
        return phoneNumberView;
      }

      @Override
      public TextBinding getVehicleNumberView() {
        return vehicleNumberView;
      }

      public final ClickListenerBinding clickListener = new ClickListenerBinding(view -> {
        // Clicks that arrive while no presenter is attached are dropped.
        if (getItemsPresenter() != null) {
          int pos = getAdapterPosition();
          // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder has no
          // current position, for example while the list is being updated. Such clicks are logged
          // and dropped instead of being passed on as -1.
          if (pos >= 0) {
            getItemsPresenter().onItemClicked(pos);
          } else {
            logger.error(
                "onSingleClick() in ViewHolder is WRONG; adapterPosition = " + pos,
                new LogMetadata());
          }
        }
      });
    }
  }

  public class SearchTypeSelector extends ItemSelector {

    public SearchTypeSelector(Activity activity, int id, ItemSelector.Adapter adapter) {
      super(activity, id, adapter);
    }

    @Override
    public void onItemSelected(Integer itemId) {
      // A null id still goes to the base class, but the stored type, the input mode and the
      // keyboard stay unchanged.
      if (itemId != null) {
        searchType = itemId;
        // For example, id 1 equals TYPE_PHONE and gives TYPE_CLASS_PHONE, while id 0 gives
        // TYPE_CLASS_TEXT. Focus and the keyboard follow so the driver can type at once.
        boolean isPhone = itemId == TYPE_PHONE;
        queryEdit.setInputType(isPhone ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
        queryEdit.requestFocus();
        ActivityUtils.showKeyboard(DriverRecipientSearchActivity.this, queryEdit);
      }
      super.onItemSelected(itemId);
    }
  }

  public class SearchTypeAdapter extends ItemSelector.Adapter<SearchTypeAdapter.SearchTypeViewHolder> {

    @SuppressLint("InflateParams")
    @Override
    public SearchTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated with no parent, so layout params from the list are not applied; the SuppressLint
      // annotation covers this.
      View view = getLayoutInflater()
          .inflate(R.layout.credit_transfer_recipient_search_type_item, null, false);
      return new SearchTypeViewHolder(view);
    }

    @Override
    public void bindItem(@NonNull SearchTypeViewHolder holder, int position, String text) {
      // The selected row shows the tinted check icon in the right-hand drawable slot and uses
      // selectedColor; all other rows show no icon and textColor.
      boolean selected = position == searchType;
      holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
          selected ? checkIcon : null, null);
      holder.textView.setTextColor(selected ? selectedColor : textColor);
      holder.textView.setText(text);
      // The position is captured when the row is bound. A tap selects that row and then closes the
      // drop-down.
      holder.textView.setOnClickListener(v -> {
        searchTypeSelector.select(position);
        setSearchTypeVisible(false);
      });
    }

    public class SearchTypeViewHolder extends RecyclerView.ViewHolder {

      public TextView textView;

      public SearchTypeViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.recipient_search_search_type_item);
      }
    }
  }
}
