/*
 * Lets the user pick a province and then a city from two dropdown popups, all driven by a shared
 * view model. onCreate reads the "address" extra and builds the binding and view model from it. It
 * then registers the callbacks, and only after that calls init. When either observable list
 * receives items, one list callback builds the popup for that list. When a visibility flag turns
 * true, a property callback shows the matching popup under its anchor view. Dismissing a popup
 * sets its flag back to false, and picking a province asks the view model to load that province's
 * cities.
 */
package com.selnofen.mine.editaddress;

import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.selnofen.base.activity.StatusActivity;

import valtalio.mobile.R;

import java.util.List;

import unnamed.Area;
import unnamed.BaseGenericAdapter;
import unnamed.CityPopupWindow;
import unnamed.EditSelectBinding;
import unnamed.SpaceViewModel;

public final class EditAddressActivity extends StatusActivity {

   /**
    * Starts empty and is replaced in onCreate, so SpaceViewModel always receives a non-null
    * string.
    */
   private String address = "";
   private EditSelectBinding binding;
   private SpaceViewModel viewModel;

   private CityPopupWindow provincePopwindow;
   private CityPopupWindow cityPopwindow;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // The extra may be absent; a null result is turned into "" on the next line.
      address = getIntent().getStringExtra("address");
      if (null == address)
         address = "";

      // Order matters: initBinding creates the view model that the callbacks attach to. Callbacks
      // are attached before init, so any list insertions or flag changes init causes are observed.
      initBinding();
      bindViewModelCallbacks();
      viewModel.init();
   }

   /**
    * One callback serves both lists and tells them apart by identity. Only insertions act;
    * changes, moves and removals are ignored.
    */
   private final ObservableList.OnListChangedCallback<ObservableList<Area>> cityListCallback
         = new ObservableList.OnListChangedCallback<ObservableList<Area>>() {
      @Override
      public void onChanged(ObservableList<Area> cityBeen) {

      }

      // A list was filled: build the popup that belongs to it
      @Override
      public void onItemRangeInserted(ObservableList<Area> cityBeen, int start, int count) {
         // Any list that is not the province list is handled as the city list. Each insertion
         // builds a new popup that replaces the field's previous one.
         if (cityBeen == viewModel.getProvinceList()) {
            setupProvincePopup(cityBeen);
         } else {
            setupCityPopup(cityBeen);
         }
      }

      @Override
      public void onItemRangeChanged(ObservableList<Area> cityBeen, int start, int count) {

      }

      @Override
      public void onItemRangeMoved(ObservableList<Area> cityBeen, int start, int count, int progress) {
      }

      @Override
      public void onItemRangeRemoved(ObservableList<Area> cityBeen, int start, int count) {
      }
   };

   private void bindViewModelCallbacks() {
      viewModel.getProvinceList().addOnListChangedCallback(cityListCallback);
      viewModel.getCityList().addOnListChangedCallback(cityListCallback);
      viewModel.getProvinceVisible().addOnPropertyChangedCallback(observableListener);
      viewModel.getCityVisible().addOnPropertyChangedCallback(observableListener);
   }

   /**
    * Shared by both visibility flags. It only reacts when a flag becomes true, because hiding is
    * done by the popup's own dismissal.
    */
   private final Observable.OnPropertyChangedCallback observableListener
         = new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable observable, int propertyId) {
         if (viewModel.getProvinceVisible().equals(observable)) {
            if (viewModel.getProvinceVisible().get())
               showProvinceDropdown();
         } else if (viewModel.getCityVisible().equals(observable)) {
            if (viewModel.getCityVisible().get())
               showCityDropdown();
         }
      }
   };

   private void setupProvincePopup(List<Area> list) {
      provincePopwindow = new CityPopupWindow(this);
      provincePopwindow.setData(list, 0);
      provincePopwindow.setOnItemPickListener(new BaseGenericAdapter.OnItemPickListener() {
         @Override
         public void onItemPicked(int pos) {
            // The pick index is read from the same list the popup was built from.
            String name = list.get(pos).getName().trim();
            viewModel.getProvinceName().set(name);
            // Loading cities fills the city list, which reaches cityListCallback and builds the
            // city popup.
            viewModel.loadCities(list.get(pos).getCode());
         }
      });
      provincePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
         @Override
         public void onDismiss() {
            // Resets the flag on every dismissal (pick or outside tap), so the flag matches what
            // is shown.
            viewModel.getProvinceVisible().set(false);
         }
      });
   }

   /**
    * Same wiring as the province popup, except that a pick only stores the city name and loads
    * nothing further.
    */
   private void setupCityPopup(List<Area> list) {
      cityPopwindow = new CityPopupWindow(this);
      cityPopwindow.setData(list, 0);
      cityPopwindow.setOnItemPickListener(new BaseGenericAdapter.OnItemPickListener() {
         @Override
         public void onItemPicked(int pos) {
            String name = list.get(pos).getName().trim();
            viewModel.getCityName().set(name);
         }
      });
      cityPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
         @Override
         public void onDismiss() {
            viewModel.getCityVisible().set(false);
         }
      });
   }


   private void showProvinceDropdown() {
      // The popup is sized to the anchor's current width, so it lines up exactly beneath that text
      // view.
      provincePopwindow.setWidth(binding.selectText.getWidth());
      provincePopwindow.showAsDropDown(binding.selectText);
   }

   private void showCityDropdown() {
      cityPopwindow.setWidth(binding.deleteText.getWidth());
      cityPopwindow.showAsDropDown(binding.deleteText);
   }

   private void initBinding() {
      binding = (EditSelectBinding) DataBindingUtil.setContentView(this, R.layout.activity_edit_address);
      viewModel = new SpaceViewModel(this, address);
      binding.setViewModel(viewModel);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Releases the view model's event subscription when the screen goes away.
      viewModel.unregisterEventBus();
   }
}
