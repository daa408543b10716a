/*
 * Binds a user profile screen's views to a UserProfileViewModel and sends clicks and gender radio
 * changes back to it. The constructor maps the inflated layout into view fields and two included
 * child bindings, then invalidates everything. Observables read during executeBindings are
 * registered under local ids 0 to 13, and each change sets one bit in dirtyFlags and schedules a
 * rebind. executeBindings takes and clears those bits, re-reads only the view-model values whose
 * masks match, writes them to views, and then flushes the child bindings. Click listeners carry
 * numeric ids, which _internalCallbackOnClick turns into view-model handler calls using the view
 * model current at click time.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.RadioGroupBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class UserInfoBinding extends ViewDataBinding implements OnClickListener.Listener {

	/**
	 * Describes where the included layouts sit among 37 binding slots: the progress-bar layout
	 * fills slot 22 inside the view at slot 0, and the title layout fills slot 21 inside the view
	 * at slot 1.
	 */
	private static final IncludedLayouts INCLUDES;
	/**
	 * Maps view resource ids to binding slots 23 to 36, so mapBindings can find views that have
	 * ids but no binding expressions.
	 */
	private static final SparseIntArray VIEWS_WITH_IDS;

	static {
		INCLUDES = new IncludedLayouts(37);
		INCLUDES.setIncludes(0, new String[] { "merge_progressbar" }, new int[] { 22 }, new int[] {
				valtalio.mobile.R.layout.merge_progressbar });
		INCLUDES.setIncludes(1, new String[] { "view_title" }, new int[] { 21 }, new int[] {
				valtalio.mobile.R.layout.view_title });
		VIEWS_WITH_IDS = new SparseIntArray();
		VIEWS_WITH_IDS.put(valtalio.mobile.R.id.already_login_container, 23);
		VIEWS_WITH_IDS.put(valtalio.mobile.R.id.ll1, 24);
		VIEWS_WITH_IDS.put(valtalio.mobile.R.id.name_image, 25);
		VIEWS_WITH_IDS.put(valtalio.mobile.R.id.ll2, 26);
		VIEWS_WITH_IDS.put(valtalio.mobile.R.id.userinfo_sex, 27);
		VIEWS_WITH_IDS.put(valtalio.mobile.R.id.radiobutton01, 28);
		VIEWS_WITH_IDS.put(valtalio.mobile.R.id.radiobutton02, 29);
		VIEWS_WITH_IDS.put(valtalio.mobile.R.id.image3, 30);
		VIEWS_WITH_IDS.put(valtalio.mobile.R.id.image, 31);
		VIEWS_WITH_IDS.put(valtalio.mobile.R.id.ll3, 32);
		VIEWS_WITH_IDS.put(valtalio.mobile.R.id.image4, 33);
		VIEWS_WITH_IDS.put(valtalio.mobile.R.id.bind_weixin, 34);
		VIEWS_WITH_IDS.put(valtalio.mobile.R.id.bind_qq, 35);
		VIEWS_WITH_IDS.put(valtalio.mobile.R.id.bind_sinna, 36);
	}
	// views
	public final TextView titleView;
	/**
	 * Views taken from slots 23 and above are looked up by id only; executeBindings never writes
	 * to them.
	 */
	public final ScrollView alreadyLoginContainer;
	public final RelativeLayout ll1Layout;
	public final RelativeLayout bindQqLayout;
	public final RelativeLayout bindSinnaLayout;
	public final RelativeLayout bindWeixinLayout;
	public final TextView nameText;
	public final Button bottomButton;
	public final Button secondBindButton;
	public final Button thirdBindButton;
	public final Button firstBindButton;
	public final Button loginButton;
	public final ImageView imageView;
	public final ImageView image3View;
	public final ImageView image4View;
	public final SimpleDraweeView avatarView;
	public final CardView ll1Card;
	public final CardView ll2Card;
	public final CardView ll3Card;
	public final LinearLayout lowerLinkLayout;
	public final LinearLayout middleLinkLayout;
	// variables
	private UserProfileViewModel viewModel;
	/**
	 * Created on the first bind that has a non-null view model and reused after that; each rebind
	 * swaps the model inside it instead of making a new instance.
	 */
	private OnCheckedChangeListenerImpl listener;

	public final ImageView nameImage;
	public final TextView subtitleText;
	public final TextView hintText;
	private final FrameLayout rootFrame;
	private final LinearLayout rootLayout;
	public final MergeProgressBarBinding mergeProgressbarBinding;
	public final RadioButton radioButton01;
	public final RadioButton radioButton02;
	public final RelativeLayout optionalRow;
	public final RadioGroup genderGroup;
	public final LinearLayout upperLinkLayout;
	public final RelativeLayout titleRow;
	public final RelativeLayout nameRow;
	public final RelativeLayout subtitleRow;
	public final RelativeLayout sexLayout;
	// Other fields
	private long dirtyFlags = -1;
	/**
	 * Child binding for the included title layout; it receives the title bar model from the view
	 * model and is flushed at the end of each binding pass.
	 */
	private final ViewTitleBinding viewTitleBinding;

	/**
	 * Each listener wraps a callback id, and a click passes that id to _internalCallbackOnClick;
	 * for example, loginClickListener carries 9, which ends in onLoginClick.
	 */
	private final View.OnClickListener loginClickListener;
	private final View.OnClickListener optionalRowClickListener;
	private final View.OnClickListener thirdBindClickListener;
	private final View.OnClickListener firstBindClickListener;
	private final View.OnClickListener secondBindClickListener;
	private final View.OnClickListener titleRowClickListener;
	private final View.OnClickListener nameRowClickListener;
	private final View.OnClickListener ll1ClickListener;
	private final View.OnClickListener lowerLinkClickListener;
	private final View.OnClickListener avatarClickListener;
	private final View.OnClickListener subtitleRowClickListener;
	private final View.OnClickListener bottomButtonClickListener;
	private final View.OnClickListener upperLinkClickListener;
	private final View.OnClickListener middleLinkClickListener;

	public UserInfoBinding(DataBindingComponent bindingComponent, View root) {
		// The 15 passed to the base class is the number of local observable slots, matching the
		// ids 0 to 14 handled in onFieldChange.
		super(bindingComponent, root, 15);
		// Fills a 37-entry array with views and child bindings by slot; each cast below relies on
		// its slot holding the type the layout puts there.
		final Object[] bindings = mapBindings(bindingComponent, root, 37, INCLUDES, VIEWS_WITH_IDS);
		this.titleView = (TextView) bindings[9];
		// Views with binding expressions have their layout tag cleared once mapped; views found
		// only through VIEWS_WITH_IDS are stored without this step.
		this.titleView.setTag(null);
		this.alreadyLoginContainer = (ScrollView) bindings[23];
		this.ll1Layout = (RelativeLayout) bindings[10];
		this.ll1Layout.setTag(null);
		this.bindQqLayout = (RelativeLayout) bindings[35];
		this.bindSinnaLayout = (RelativeLayout) bindings[36];
		this.bindWeixinLayout = (RelativeLayout) bindings[34];
		this.nameText = (TextView) bindings[7];
		this.nameText.setTag(null);
		this.bottomButton = (Button) bindings[20];
		this.bottomButton.setTag(null);
		this.secondBindButton = (Button) bindings[13];
		this.secondBindButton.setTag(null);
		this.thirdBindButton = (Button) bindings[14];
		this.thirdBindButton.setTag(null);
		this.firstBindButton = (Button) bindings[12];
		this.firstBindButton.setTag(null);
		this.loginButton = (Button) bindings[15];
		this.loginButton.setTag(null);
		this.imageView = (ImageView) bindings[31];
		this.image3View = (ImageView) bindings[30];
		this.image4View = (ImageView) bindings[33];
		this.avatarView = (SimpleDraweeView) bindings[2];
		this.avatarView.setTag(null);
		this.ll1Card = (CardView) bindings[24];
		this.ll2Card = (CardView) bindings[26];
		this.ll3Card = (CardView) bindings[32];
		this.lowerLinkLayout = (LinearLayout) bindings[19];
		this.lowerLinkLayout.setTag(null);
		this.middleLinkLayout = (LinearLayout) bindings[18];
		this.middleLinkLayout.setTag(null);
		this.rootFrame = (FrameLayout) bindings[0];
		this.rootFrame.setTag(null);
		this.rootLayout = (LinearLayout) bindings[1];
		this.rootLayout.setTag(null);
		this.viewTitleBinding = (ViewTitleBinding) bindings[21];
		// Links the child binding to this one so its rebind requests go through this binding.
		setContainedBinding(this.viewTitleBinding);
		this.nameImage = (ImageView) bindings[25];
		this.subtitleText = (TextView) bindings[4];
		this.subtitleText.setTag(null);
		this.hintText = (TextView) bindings[11];
		this.hintText.setTag(null);
		this.mergeProgressbarBinding = (MergeProgressBarBinding) bindings[22];
		setContainedBinding(this.mergeProgressbarBinding);
		this.radioButton01 = (RadioButton) bindings[28];
		this.radioButton02 = (RadioButton) bindings[29];
		this.optionalRow = (RelativeLayout) bindings[16];
		this.optionalRow.setTag(null);
		this.genderGroup = (RadioGroup) bindings[5];
		this.genderGroup.setTag(null);
		this.upperLinkLayout = (LinearLayout) bindings[17];
		this.upperLinkLayout.setTag(null);
		this.titleRow = (RelativeLayout) bindings[8];
		this.titleRow.setTag(null);
		this.nameRow = (RelativeLayout) bindings[6];
		this.nameRow.setTag(null);
		this.subtitleRow = (RelativeLayout) bindings[3];
		this.subtitleRow.setTag(null);
		this.sexLayout = (RelativeLayout) bindings[27];
		// Tags the root view with this binding so the binding can be recovered from the view.
		setRootTag(root);
		// listeners
		this.loginClickListener = new OnClickListener(this, 9);
		this.optionalRowClickListener = new OnClickListener(this, 10);
		this.thirdBindClickListener = new OnClickListener(this, 8);
		this.firstBindClickListener = new OnClickListener(this, 6);
		this.secondBindClickListener = new OnClickListener(this, 7);
		this.titleRowClickListener = new OnClickListener(this, 4);
		this.nameRowClickListener = new OnClickListener(this, 3);
		this.ll1ClickListener = new OnClickListener(this, 5);
		this.lowerLinkClickListener = new OnClickListener(this, 13);
		this.avatarClickListener = new OnClickListener(this, 1);
		this.subtitleRowClickListener = new OnClickListener(this, 2);
		this.bottomButtonClickListener = new OnClickListener(this, 14);
		this.upperLinkClickListener = new OnClickListener(this, 11);
		this.middleLinkClickListener = new OnClickListener(this, 12);
		// Schedules the first full bind; until it runs, no view shows view-model data and no click
		// listener is attached.
		invalidateAll();
	}

	/**
	 * Sets only bit 0x10000, but every value mask in executeBindings includes that bit. The next
	 * pass therefore re-reads every value and reattaches the click listeners. Both child bindings
	 * are invalidated as well.
	 */
	public void invalidateAll() {
		synchronized (this) {
			// This assigns rather than ORs, because a full refresh covers any per-field bits that
			// were pending.
			dirtyFlags = 65536;
		}
		viewTitleBinding.invalidateAll();
		mergeProgressbarBinding.invalidateAll();
		requestRebind();
	}

	/**
	 * Checks its own flags under the lock first, then each child binding; pending work anywhere
	 * returns true.
	 */
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		if (viewTitleBinding.hasPendingBindings()) {
			return true;
		}
		if (mergeProgressbarBinding.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	/**
	 * A new view model sets bit 0x8000, which is in every per-value mask. The next pass then reads
	 * every observable from the new object and re-registers it in place of the old one. With null,
	 * texts and icons become null, states read as 0, and the optional row and progress bar are set
	 * to GONE.
	 */
	public void setViewModel(UserProfileViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			dirtyFlags |= 0x8000;
		}
		notifyPropertyChanged(19);
		super.requestRebind();
	}

	/**
	 * The base class calls this when a registered observable fires. localFieldId is the id given
	 * to updateRegistration, and handler n sets bit 1 << n; for example, id 9 (avatar URL) sets
	 * 0x200. A true result tells the base class to schedule a rebind.
	 */
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		case 0:
			return onChangeViewModelSecondBindText((ObservableField<String>) object, fieldId);
		case 1:
			return onChangeViewModelSecondBindState((ObservableInt) object, fieldId);
		case 2:
			return onChangeViewModelOptionalRowVisible((ObservableBoolean) object, fieldId);
		case 3:
			return onChangeViewModelThirdBindState((ObservableInt) object, fieldId);
		case 4:
			return onChangeViewModelBoundIcon((ObservableField<Drawable>) object, fieldId);
		case 5:
			return onChangeViewModelFirstBindText((ObservableField<String>) object, fieldId);
		case 6:
			return onChangeViewModelProgressVisible((ObservableBoolean) object, fieldId);
		case 7:
			return onChangeViewModelThirdBindText((ObservableField<String>) object, fieldId);
		case 8:
			return onChangeViewModelFirstBindState((ObservableInt) object, fieldId);
		case 9:
			return onChangeViewModelAvatarUrl((ObservableField<String>) object, fieldId);
		case 10:
			return onChangeViewModelNameText((ObservableField<String>) object, fieldId);
		case 11:
			return onChangeViewModelSubtitleText((ObservableField<String>) object, fieldId);
		case 12:
			return onChangeViewModelHintText((ObservableField<String>) object, fieldId);
		case 13:
			return onChangeViewModelTitleText((ObservableField<String>) object, fieldId);
		case 14:
			return onChangeMergeProgressbar((MergeProgressBarBinding) object, fieldId);
		}
		return false;
	}

	/**
	 * fieldId 0 is the whole-object change that ObservableField and its kin send on set(); any
	 * other id returns false and causes no rebind. Bit 0x1 drives only the second bind button's
	 * text.
	 */
	private boolean onChangeViewModelSecondBindText(ObservableField<String> block, int fieldId) {
		switch (fieldId) {
		case 0: {
			// Flag updates use the same lock as the snapshot in executeBindings, so a change that
			// arrives mid-bind is kept for the next pass.
			synchronized (this) {
				dirtyFlags |= 0x1;
			}
			return true;
		}
		}
		return false;
	}

	/**
	 * Bit 0x2 feeds two outputs: the second bind button's enabled state (mask 0x18002) and its
	 * start icon (mask 0x18012).
	 */
	private boolean onChangeViewModelSecondBindState(ObservableInt block, int fieldId) {
		switch (fieldId) {
		case 0: {
			synchronized (this) {
				dirtyFlags |= 0x2;
			}
			return true;
		}
		}
		return false;
	}

	/**
	 * Bit 0x4 drives only the optional row's visibility.
	 */
	private boolean onChangeViewModelOptionalRowVisible(ObservableBoolean block, int fieldId) {
		switch (fieldId) {
		case 0: {
			synchronized (this) {
				dirtyFlags |= 0x4;
			}
			return true;
		}
		}
		return false;
	}

	/**
	 * Bit 0x8 drives the third bind button's enabled state (mask 0x18008) and its start icon (mask
	 * 0x18018).
	 */
	private boolean onChangeViewModelThirdBindState(ObservableInt block, int fieldId) {
		switch (fieldId) {
		case 0: {
			synchronized (this) {
				dirtyFlags |= 0x8;
			}
			return true;
		}
		}
		return false;
	}

	/**
	 * Bit 0x10 is in all three icon masks, so a new icon makes each bind state be re-read and the
	 * icon applied again wherever a state equals 3.
	 */
	private boolean onChangeViewModelBoundIcon(ObservableField<Drawable> block, int fieldId) {
		switch (fieldId) {
		case 0: {
			synchronized (this) {
				dirtyFlags |= 0x10;
			}
			return true;
		}
		}
		return false;
	}

	/**
	 * Bit 0x20 drives only the first bind button's text.
	 */
	private boolean onChangeViewModelFirstBindText(ObservableField<String> block, int fieldId) {
		switch (fieldId) {
		case 0: {
			synchronized (this) {
				dirtyFlags |= 0x20;
			}
			return true;
		}
		}
		return false;
	}

	/**
	 * Bit 0x40 drives the visibility of the included progress bar's root view.
	 */
	private boolean onChangeViewModelProgressVisible(ObservableBoolean block, int fieldId) {
		switch (fieldId) {
		case 0: {
			synchronized (this) {
				dirtyFlags |= 0x40;
			}
			return true;
		}
		}
		return false;
	}

	/**
	 * Bit 0x80 drives only the third bind button's text.
	 */
	private boolean onChangeViewModelThirdBindText(ObservableField<String> block, int fieldId) {
		switch (fieldId) {
		case 0: {
			synchronized (this) {
				dirtyFlags |= 0x80;
			}
			return true;
		}
		}
		return false;
	}

	/**
	 * Bit 0x100 drives the first bind button's enabled state (mask 0x18100) and, together with
	 * 0x10, its icon (mask 0x18110).
	 */
	private boolean onChangeViewModelFirstBindState(ObservableInt block, int fieldId) {
		switch (fieldId) {
		case 0: {
			synchronized (this) {
				dirtyFlags |= 0x100;
			}
			return true;
		}
		}
		return false;
	}

	/**
	 * Bit 0x200 makes the avatar image load again from the URL.
	 */
	private boolean onChangeViewModelAvatarUrl(ObservableField<String> block, int fieldId) {
		switch (fieldId) {
		case 0: {
			synchronized (this) {
				dirtyFlags |= 0x200;
			}
			return true;
		}
		}
		return false;
	}

	/**
	 * Bit 0x400 drives only the name text.
	 */
	private boolean onChangeViewModelNameText(ObservableField<String> block, int fieldId) {
		switch (fieldId) {
		case 0: {
			synchronized (this) {
				dirtyFlags |= 0x400;
			}
			return true;
		}
		}
		return false;
	}

	/**
	 * Bit 0x800 drives only the subtitle text.
	 */
	private boolean onChangeViewModelSubtitleText(ObservableField<String> block, int fieldId) {
		switch (fieldId) {
		case 0: {
			synchronized (this) {
				dirtyFlags |= 0x800;
			}
			return true;
		}
		}
		return false;
	}

	/**
	 * Bit 0x1000 drives only the hint text.
	 */
	private boolean onChangeViewModelHintText(ObservableField<String> block, int fieldId) {
		switch (fieldId) {
		case 0: {
			synchronized (this) {
				dirtyFlags |= 0x1000;
			}
			return true;
		}
		}
		return false;
	}

	/**
	 * Bit 0x2000 drives only the title text.
	 */
	private boolean onChangeViewModelTitleText(ObservableField<String> block, int fieldId) {
		switch (fieldId) {
		case 0: {
			synchronized (this) {
				dirtyFlags |= 0x2000;
			}
			return true;
		}
		}
		return false;
	}

	/**
	 * No view update in executeBindings tests bit 0x4000, but the true result still schedules a
	 * pass, and that pass ends by flushing the child bindings.
	 */
	private boolean onChangeMergeProgressbar(MergeProgressBarBinding block, int fieldId) {
		switch (fieldId) {
		case 0: {
			synchronized (this) {
				dirtyFlags |= 0x4000;
			}
			return true;
		}
		}
		return false;
	}

	/**
	 * Each mask is the bits of a value's sources plus 0x8000 (new view model) and 0x10000
	 * (invalidate all). For example, 0x18110 = 0x10000 | 0x8000 | 0x100 | 0x10, which covers the
	 * first bind state and the shared icon. Values are computed first, then written to views in a
	 * second phase.
	 */
	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Reading and zeroing under the lock means flags set while this pass runs are kept for the
		// next pass, not lost.
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// Defaults apply when the view model or an observable is null: null text and icons, and
		// state 0, which leaves a button enabled with no icon. Visibilities become GONE.
		String viewModelSecondBindText = null;
		String viewModelFirstBindText = null;
		String viewModelThirdBindText = null;
		boolean viewModelSecondBindEnabled = false;
		boolean viewModelThirdBindEnabled = false;
		boolean viewModelFirstBindEnabled = false;
		boolean viewModelSecondBindIconShown = false;
		boolean viewModelThirdBindIconShown = false;
		boolean viewModelFirstBindIconShown = false;
		Drawable viewModelIcon = null;
		Drawable viewModelFirstBindIcon = null;
		Drawable viewModelSecondBindIcon = null;
		Drawable viewModelThirdBindIcon = null;
		int viewModelProgressVisibility = 0;
		int viewModelOptionalRowVisibility = 0;
		PageViewModel viewModelTitleBarModel = null;
		OnCheckedChangeListenerImpl viewModelCheckedListener = null;
		UserProfileViewModel viewModel = this.viewModel;
		String viewModelAvatarUrl = null;
		String viewModelNameText = null;
		String viewModelSubtitleText = null;
		String viewModelHintText = null;
		String viewModelTitleText = null;

		// 0x1bfff is the union of all value masks below: bits 0 to 13 plus 0x8000 and 0x10000.
		if ((dirtyFlags & 0x1bfffL) != 0) {

			if ((dirtyFlags & 0x18001L) != 0) {

				ObservableField<String> secondBindText = viewModel != null ? viewModel.getSecondBindText() : null;
				// Registering on every recompute points local slot 0 at the current observable, so
				// later changes to it set bit 0x1; a null observable empties the slot.
				updateRegistration(0, secondBindText);

				viewModelSecondBindText = secondBindText != null ? secondBindText.get() : null;
			}
			if ((dirtyFlags & 0x18012L) != 0) {

				ObservableInt secondBindState = viewModel != null ? viewModel.getSecondBindState() : null;
				updateRegistration(1, secondBindState);

				int secondBindStateValue = secondBindState != null ? secondBindState.get() : 0;
				// Bits from 0x20000 upward record which side of a state test was taken. For the
				// second state, 1 sets 0x1000000 and disables the button; any other value sets
				// 0x800000 and enables it.
				if ((dirtyFlags & 0x18002L) != 0) {
					boolean secondBound = secondBindStateValue == 1;
					if (secondBound) {
						dirtyFlags |= 0x1000000L;
					} else {
						dirtyFlags |= 0x800000L;
					}
					viewModelSecondBindEnabled = !secondBound;
				}
				// Worked case: state 3 sets 0x10000000, which lies inside 0x54000000, so the icon
				// is read further down. States 0 or 1 set 0x8000000 instead, and the button gets
				// no icon.
				viewModelSecondBindIconShown = secondBindStateValue == 3;
				if ((dirtyFlags & 0x18012L) != 0) {
					if (viewModelSecondBindIconShown) {
						dirtyFlags |= 0x10000000L;
					} else {
						dirtyFlags |= 0x8000000L;
					}
				}
			}
			if ((dirtyFlags & 0x18004L) != 0) {

				ObservableBoolean optionalRowVisible = viewModel != null ? viewModel.getOptionalRowVisible() : null;
				updateRegistration(2, optionalRowVisible);

				boolean optionalRowVisibleValue = optionalRowVisible != null ? optionalRowVisible.get() : false;
				if ((dirtyFlags & 0x18004L) != 0) {
					if (optionalRowVisibleValue) {
						dirtyFlags |= 0x400000L;
					} else {
						dirtyFlags |= 0x200000L;
					}
				}
				// When the flag is false or missing, the row is taken out of layout with GONE, not
				// just made invisible.
				viewModelOptionalRowVisibility = optionalRowVisibleValue ? View.VISIBLE : View.GONE;
			}
			if ((dirtyFlags & 0x18018L) != 0) {

				ObservableInt thirdBindState = viewModel != null ? viewModel.getThirdBindState() : null;
				updateRegistration(3, thirdBindState);

				int thirdBindStateValue = thirdBindState != null ? thirdBindState.get() : 0;
				// Follows the second button's pattern: state 3 sets 0x40000000 (icon shown),
				// otherwise 0x20000000; below, state 1 sets 0x40000 and disables the button,
				// otherwise 0x20000.
				viewModelThirdBindIconShown = thirdBindStateValue == 3;
				if ((dirtyFlags & 0x18018L) != 0) {
					if (viewModelThirdBindIconShown) {
						dirtyFlags |= 0x40000000L;
					} else {
						dirtyFlags |= 0x20000000L;
					}
				}
				if ((dirtyFlags & 0x18008L) != 0) {
					boolean thirdBound = thirdBindStateValue == 1;
					if (thirdBound) {
						dirtyFlags |= 0x40000L;
					} else {
						dirtyFlags |= 0x20000L;
					}
					viewModelThirdBindEnabled = !thirdBound;
				}
			}

			// Runs only when the whole view model changed or everything was invalidated. The title
			// bar model and radio listener are not observables, so field changes never refresh
			// them. With a null view model both stay null, which clears the title model and the
			// RadioGroup listener below.
			if (((dirtyFlags & 0x18000L) != 0) && (viewModel != null)) {

				viewModelTitleBarModel = viewModel.getTitleBarModel();

				// viewModel is non-null inside this branch, so setViewModel hands back the shared
				// listener itself.
				listener = (listener == null) ? (listener = new OnCheckedChangeListenerImpl())
						: listener;
				viewModelCheckedListener = listener.setViewModel(viewModel);
			}

			if ((dirtyFlags & 0x18020L) != 0) {

				ObservableField<String> firstBindText = viewModel != null ? viewModel.getFirstBindText() : null;
				updateRegistration(5, firstBindText);

				viewModelFirstBindText = firstBindText != null ? firstBindText.get() : null;
			}
			if ((dirtyFlags & 0x18040L) != 0) {

				ObservableBoolean progressVisible = viewModel != null ? viewModel.getProgressVisible() : null;
				updateRegistration(6, progressVisible);

				// A missing observable counts as false, which hides the progress bar.
				boolean progressVisibleValue = progressVisible != null ? progressVisible.get() : false;
				if ((dirtyFlags & 0x18040L) != 0) {
					if (progressVisibleValue) {
						dirtyFlags |= 0x100000L;
					} else {
						dirtyFlags |= 0x80000L;
					}
				}
				viewModelProgressVisibility = progressVisibleValue ? View.VISIBLE : View.GONE;
			}
			if ((dirtyFlags & 0x18080L) != 0) {

				ObservableField<String> thirdBindText = viewModel != null ? viewModel.getThirdBindText() : null;
				updateRegistration(7, thirdBindText);

				viewModelThirdBindText = thirdBindText != null ? thirdBindText.get() : null;
			}
			if ((dirtyFlags & 0x18110L) != 0) {

				// First state 1 sets 0x100000000, a value past 32 bits that needs the long suffix,
				// and disables the button; otherwise 0x80000000. State 3 sets 0x4000000 for the
				// icon; otherwise 0x2000000.
				ObservableInt firstBindState = viewModel != null ? viewModel.getFirstBindState() : null;
				updateRegistration(8, firstBindState);

				int firstBindStateValue = firstBindState != null ? firstBindState.get() : 0;
				if ((dirtyFlags & 0x18100L) != 0) {
					boolean firstBound = firstBindStateValue == 1;
					if (firstBound) {
						dirtyFlags |= 0x100000000L;
					} else {
						dirtyFlags |= 0x80000000L;
					}
					viewModelFirstBindEnabled = !firstBound;
				}
				viewModelFirstBindIconShown = firstBindStateValue == 3;
				if ((dirtyFlags & 0x18110L) != 0) {
					if (viewModelFirstBindIconShown) {
						dirtyFlags |= 0x4000000L;
					} else {
						dirtyFlags |= 0x2000000L;
					}
				}
			}
			if ((dirtyFlags & 0x18200L) != 0) {

				// The avatar URL, name, subtitle, hint and title below all follow one pattern:
				// register slot n, then read the value or null.
				ObservableField<String> avatarUrl = viewModel != null ? viewModel.getAvatarUrl() : null;
				updateRegistration(9, avatarUrl);

				viewModelAvatarUrl = avatarUrl != null ? avatarUrl.get() : null;
			}
			if ((dirtyFlags & 0x18400L) != 0) {

				ObservableField<String> nameValue = viewModel != null ? viewModel.getNameText() : null;
				updateRegistration(10, nameValue);

				viewModelNameText = nameValue != null ? nameValue.get() : null;
			}
			if ((dirtyFlags & 0x18800L) != 0) {

				ObservableField<String> subtitleValue = viewModel != null ? viewModel.getSubtitleText() : null;
				updateRegistration(11, subtitleValue);

				viewModelSubtitleText = subtitleValue != null ? subtitleValue.get() : null;
			}
			if ((dirtyFlags & 0x19000L) != 0) {

				ObservableField<String> hintValue = viewModel != null ? viewModel.getHintText() : null;
				updateRegistration(12, hintValue);

				viewModelHintText = hintValue != null ? hintValue.get() : null;
			}
			if ((dirtyFlags & 0x1a000L) != 0) {

				ObservableField<String> titleValue = viewModel != null ? viewModel.getTitleText() : null;
				updateRegistration(13, titleValue);

				viewModelTitleText = titleValue != null ? titleValue.get() : null;
			}
		}
		// the icon is only needed when one of the three bind states equals 3
		if ((dirtyFlags & 0x54000000L) != 0) {

			ObservableField<Drawable> boundIcon = viewModel != null ? viewModel.getBoundIcon() : null;
			updateRegistration(4, boundIcon);

			viewModelIcon = boundIcon != null ? boundIcon.get() : null;
		}

		// All three buttons share one icon value from the view model; each button gets it only
		// when its own state was 3, and otherwise gets null.
		if ((dirtyFlags & 0x18110L) != 0) {

			viewModelFirstBindIcon = viewModelFirstBindIconShown ? (viewModelIcon)
					: null;
		}
		if ((dirtyFlags & 0x18012L) != 0) {

			viewModelSecondBindIcon = viewModelSecondBindIconShown ? (viewModelIcon) : null;
		}
		if ((dirtyFlags & 0x18018L) != 0) {

			viewModelThirdBindIcon = viewModelThirdBindIconShown ? (viewModelIcon) : null;
		}

		if ((dirtyFlags & 0x1a000L) != 0) {

			TextViewUtil.setTextIfChanged(this.titleView,
					viewModelTitleText);
		}
		// Click listeners are attached only on a full invalidate; they hold no view-model
		// reference, so a new view model needs no reattachment.
		if ((dirtyFlags & 0x10000L) != 0) {

			this.ll1Layout.setOnClickListener(ll1ClickListener);
			this.bottomButton.setOnClickListener(bottomButtonClickListener);
			this.secondBindButton.setOnClickListener(secondBindClickListener);
			this.thirdBindButton.setOnClickListener(thirdBindClickListener);
			this.firstBindButton.setOnClickListener(firstBindClickListener);
			this.loginButton.setOnClickListener(loginClickListener);
			this.avatarView.setOnClickListener(avatarClickListener);
			this.lowerLinkLayout.setOnClickListener(lowerLinkClickListener);
			this.middleLinkLayout.setOnClickListener(middleLinkClickListener);
			this.optionalRow.setOnClickListener(optionalRowClickListener);
			this.upperLinkLayout.setOnClickListener(upperLinkClickListener);
			this.titleRow.setOnClickListener(titleRowClickListener);
			this.nameRow.setOnClickListener(nameRowClickListener);
			this.subtitleRow.setOnClickListener(subtitleRowClickListener);
		}
		if ((dirtyFlags & 0x18400L) != 0) {

			TextViewUtil.setTextIfChanged(this.nameText,
					viewModelNameText);
		}
		// Every button update below checks its own mask, so a state change touches the icon and
		// enabled state but not the text.
		if ((dirtyFlags & 0x18012L) != 0) {

			TextViewUtil.setStartDrawable(secondBindButton,
					viewModelSecondBindIcon);
		}
		if ((dirtyFlags & 0x18002L) != 0) {

			this.secondBindButton.setEnabled(viewModelSecondBindEnabled);
		}
		if ((dirtyFlags & 0x18001L) != 0) {

			TextViewUtil.setTextIfChanged(this.secondBindButton,
					viewModelSecondBindText);
		}
		if ((dirtyFlags & 0x18018L) != 0) {

			TextViewUtil.setStartDrawable(this.thirdBindButton,
					viewModelThirdBindIcon);
		}
		if ((dirtyFlags & 0x18008L) != 0) {

			this.thirdBindButton.setEnabled(viewModelThirdBindEnabled);
		}
		if ((dirtyFlags & 0x18080L) != 0) {

			TextViewUtil.setTextIfChanged(this.thirdBindButton,
					viewModelThirdBindText);
		}
		if ((dirtyFlags & 0x18110L) != 0) {

			TextViewUtil.setStartDrawable(firstBindButton,
					viewModelFirstBindIcon);
		}
		if ((dirtyFlags & 0x18100L) != 0) {

			this.firstBindButton.setEnabled(viewModelFirstBindEnabled);
		}
		if ((dirtyFlags & 0x18020L) != 0) {

			TextViewUtil.setTextIfChanged(this.firstBindButton,
					viewModelFirstBindText);
		}
		// The avatar loads again only when its URL or the whole view model changed.
		if ((dirtyFlags & 0x18200L) != 0) {

			ViewUtils.setDraweeImage(this.avatarView,
					viewModelAvatarUrl);
		}
		if ((dirtyFlags & 0x18000L) != 0) {

			this.viewTitleBinding.setViewModel(viewModelTitleBarModel);
			RadioGroupBindingAdapter.setListeners(
					this.genderGroup, viewModelCheckedListener, (InverseBindingListener) null);
		}
		if ((dirtyFlags & 0x18800L) != 0) {

			TextViewUtil.setTextIfChanged(subtitleText,
					viewModelSubtitleText);
		}
		if ((dirtyFlags & 0x19000L) != 0) {

			TextViewUtil.setTextIfChanged(this.hintText,
					viewModelHintText);
		}
		// Visibility is set on the included layout's root, so the whole progress-bar include shows
		// or hides together.
		if ((dirtyFlags & 0x18040L) != 0) {

			this.mergeProgressbarBinding.getRoot().setVisibility(viewModelProgressVisibility);
		}
		if ((dirtyFlags & 0x18004L) != 0) {

			this.optionalRow.setVisibility(viewModelOptionalRowVisibility);
		}
		// Child bindings run after this binding has passed in the new title bar model, so the
		// title include binds to it in the same pass.
		executeBindingsOn(this.viewTitleBinding);
		executeBindingsOn(this.mergeProgressbarBinding);
	}

	// Listener Stub Implementations
	public static class OnCheckedChangeListenerImpl implements
			android.widget.RadioGroup.OnCheckedChangeListener {
		/**
		 * executeBindings only ever passes a non-null model here, so a checked change has a model
		 * to call.
		 */
		private UserProfileViewModel viewModel;

		/**
		 * Returns this listener for a non-null value and null otherwise, so a caller can install
		 * or clear it in one expression.
		 */
		public OnCheckedChangeListenerImpl setViewModel(
				UserProfileViewModel value) {
			this.viewModel = value;
			return value == null ? null : this;
		}

		@Override
		public void onCheckedChanged(android.widget.RadioGroup arg0, int arg1) {
			// Passes the group and the checked button id through unchanged.
			this.viewModel.onGenderCheckedChanged(arg0, arg1);
		}
	}

	// callback 11 (upperLinkLayout) has no handler
	@Override
	public final void _internalCallbackOnClick(int callbackId, View view) {
		// Each click reads viewModel at the moment of the click, so a model set after binding
		// still receives it; with no model set, the click does nothing.
		UserProfileViewModel viewModel;
		// Case labels are the ids given to the listeners in the constructor; for example, id 6
		// comes from firstBindButton and calls onFirstBindClick.
		switch (callbackId) {
		case 1: {
			viewModel = UserInfoBinding.this.viewModel;
			// viewModel != null
			boolean viewModelNotNull = false;

			viewModelNotNull = (viewModel) != (null);
			if (viewModelNotNull) {

				viewModel.onAvatarClick();
			}
			break;
		}
		case 2: {
			viewModel = UserInfoBinding.this.viewModel;
			// viewModel != null
			boolean viewModelNotNull = false;

			viewModelNotNull = (viewModel) != (null);
			if (viewModelNotNull) {

				viewModel.onSubtitleRowClick();
			}
			break;
		}
		case 3: {
			viewModel = UserInfoBinding.this.viewModel;
			// viewModel != null
			boolean viewModelNotNull = false;

			viewModelNotNull = (viewModel) != (null);
			if (viewModelNotNull) {

				viewModel.onNameRowClick();
			}
			break;
		}
		case 4: {
			viewModel = UserInfoBinding.this.viewModel;
			// viewModel != null
			boolean viewModelNotNull = false;

			viewModelNotNull = (viewModel) != (null);
			if (viewModelNotNull) {

				viewModel.onTitleRowClick();
			}
			break;
		}
		case 5: {
			viewModel = UserInfoBinding.this.viewModel;
			// viewModel != null
			boolean viewModelNotNull = false;

			viewModelNotNull = (viewModel) != (null);
			if (viewModelNotNull) {

				viewModel.onLl1LayoutClick();
			}
			break;
		}
		case 6: {
			viewModel = UserInfoBinding.this.viewModel;
			// viewModel != null
			boolean viewModelNotNull = false;

			viewModelNotNull = (viewModel) != (null);
			if (viewModelNotNull) {

				viewModel.onFirstBindClick();
			}
			break;
		}
		case 7: {
			viewModel = UserInfoBinding.this.viewModel;
			// viewModel != null
			boolean viewModelNotNull = false;

			viewModelNotNull = (viewModel) != (null);
			if (viewModelNotNull) {

				viewModel.onSecondBindClick();
			}
			break;
		}
		case 8: {
			viewModel = UserInfoBinding.this.viewModel;
			// viewModel != null
			boolean viewModelNotNull = false;

			viewModelNotNull = (viewModel) != (null);
			if (viewModelNotNull) {

				viewModel.onThirdBindClick();
			}
			break;
		}
		case 9: {
			viewModel = UserInfoBinding.this.viewModel;
			// viewModel != null
			boolean viewModelNotNull = false;

			viewModelNotNull = (viewModel) != (null);
			if (viewModelNotNull) {

				viewModel.onLoginClick();
			}
			break;
		}
		case 10: {
			viewModel = UserInfoBinding.this.viewModel;
			// viewModel != null
			boolean viewModelNotNull = false;

			viewModelNotNull = (viewModel) != (null);
			if (viewModelNotNull) {

				viewModel.onOptionalRowClick();
			}
			break;
		}
		case 12: {
			viewModel = UserInfoBinding.this.viewModel;
			// viewModel != null
			boolean viewModelNotNull = false;

			viewModelNotNull = (viewModel) != (null);
			if (viewModelNotNull) {

				viewModel.onMiddleLinkClick();
			}
			break;
		}
		case 13: {
			viewModel = UserInfoBinding.this.viewModel;
			// viewModel != null
			boolean viewModelNotNull = false;

			viewModelNotNull = (viewModel) != (null);
			if (viewModelNotNull) {

				viewModel.onLowerLinkClick();
			}
			break;
		}
		// Id 14 belongs to bottomButton.
		case 14: {
			viewModel = UserInfoBinding.this.viewModel;
			// viewModel != null
			boolean viewModelNotNull = false;

			viewModelNotNull = (viewModel) != (null);
			if (viewModelNotNull) {

				viewModel.onBottomButtonClick();
			}
			break;
		}
		}
	}
}
