/*
 * Binds a phone-binding screen layout to a LoginPresenter. The constructor locates the views and
 * three included layouts, and executeBindings() then pushes presenter state into them. Observable
 * presenter fields report changes through onFieldChange(), which ORs a bit into mDirtyFlags and
 * requests a rebind. The next executeBindings() snapshots and clears those bits and refreshes only
 * the views whose masks match. Two EditTexts write user edits back into the presenter through
 * inverse listeners, and two click listeners route by source id to the presenter's send-code and
 * login handlers.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valtalio.mobile.R;

public class BindPhoneBinding extends ViewDataBinding implements OnClickListener.Listener {

	/**
	 * Include table sized for the 15 binding slots that mapBindings() fills in the constructor.
	 */
	private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(15);
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// The progress layout is included under the root (slot 0) and lands in slot 9. The title
		// and third-party layouts are included under the form layout (slot 1) and land in slots 7
		// and 8.
		sIncludes.setIncludes(0, new String[]{"merge_progressbar" }, new int[]{9},
				new int[]{ R.layout.merge_progressbar });
		sIncludes.setIncludes(1, new String[]{"view_title", "third_login" }, new int[]{7, 8},
				new int[]{ R.layout.view_title, R.layout.third_login });
		// Views found only by id, not by binding tag, get slots 10 to 14, which the constructor
		// casts back to fields.
		sViewsWithIds.put(R.id.bind_phone_header, 10);
		sViewsWithIds.put(R.id.oldphone, 11);
		sViewsWithIds.put(R.id.unbindphonetx, 12);
		sViewsWithIds.put(R.id.textview1, 13);
		sViewsWithIds.put(R.id.textview2, 14);
	}

	public final LinearLayout headerLayout;

	public final Button bindButton;

	public final EditText phoneText;

	public final EditText verifyCodeText;

	public final TextView phoneErrorText;

	public final TextView verifyErrorText;

	public final LinearLayout formLayout;
	// views
	private final RelativeLayout rootView;
	/**
	 * Included bindings are linked by setContainedBinding() in the constructor, and
	 * invalidateAll(), hasPendingBindings() and executeBindings() each forward to all three of
	 * them.
	 */
	private final ViewTitleBinding titleBinding;
	private final ItemBarBinding thirdLoginBinding;

	public final TextView oldPhoneText;

	public final MergeProgressBarBinding progressBinding;

	public final TextView textView1;

	public final TextView textView2;

	public final TextView unbindText;

	// variables
	private LoginPresenter mViewModel;
	// listeners
	private final View.OnClickListener mSendCodeClickListener;
	private final View.OnClickListener mBindClickListener;
	/**
	 * Pending-work bits: 0x1 loadingState, 0x2 codeInput, 0x4 phoneInput, 0x8 progress include,
	 * 0x10 verifyCodeSent, 0x20 countdownText, 0x40 presenter replaced, 0x80 full rebind. Every
	 * read and write of this field goes through synchronized(this).
	 */
	private long mDirtyFlags = -1L;

	public BindPhoneBinding(DataBindingComponent bindingComponent, View view) {
		// The 6 is the number of observable slots this binding can register, matching localFieldId
		// 0 to 5 in onFieldChange().
		super(bindingComponent, view, 6);
		// Returns one object per slot: views in slots 0 to 6 and 10 to 14, and child bindings in 7
		// to 9. The casts below depend on that order.
		final Object[] bindings = mapBindings(bindingComponent, view, 15, sIncludes, sViewsWithIds);
		this.headerLayout = (LinearLayout) bindings[10];
		this.bindButton = (Button) bindings[6];
		// Clearing the tag removes the marker that mapBindings() used to find the view.
		this.bindButton.setTag(null);
		this.phoneText = (EditText) bindings[2];
		this.phoneText.setTag(null);
		this.verifyCodeText = (EditText) bindings[3];
		this.verifyCodeText.setTag(null);
		this.phoneErrorText = (TextView) bindings[5];
		this.phoneErrorText.setTag(null);
		this.verifyErrorText = (TextView) bindings[4];
		this.verifyErrorText.setTag(null);
		this.formLayout = (LinearLayout) bindings[1];
		this.formLayout.setTag(null);
		this.rootView = (RelativeLayout) bindings[0];
		this.rootView.setTag(null);
		this.titleBinding = (ViewTitleBinding) bindings[7];
		setContainedBinding(this.titleBinding);
		this.thirdLoginBinding = (ItemBarBinding) bindings[8];
		setContainedBinding(this.thirdLoginBinding);
		this.oldPhoneText = (TextView) bindings[11];
		this.progressBinding = (MergeProgressBarBinding) bindings[9];
		setContainedBinding(this.progressBinding);
		this.textView1 = (TextView) bindings[13];
		this.textView2 = (TextView) bindings[14];
		this.unbindText = (TextView) bindings[12];
		// Stores this binding on the root view so it can be looked up from the view later.
		setRootTag(view);

        // The integer is the source id that _internalCallbackOnClick() switches on: 1 sends a code
        // and 2 logs in.
        this.mSendCodeClickListener = new OnClickListener(this, 1);
        this.mBindClickListener = new OnClickListener(this, 2);

		// Schedules the first full pass. Until it runs, no view shows presenter data or has
		// listeners attached.
		invalidateAll();
	}

	/**
	 * Setting only 0x80 makes the next executeBindings() re-read every value and also reattach the
	 * listeners and text watchers.
	 */
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 0x80L;
		}
		// Child bindings are reset too, so their own values are rewritten when executeBindings()
		// runs them.
		titleBinding.invalidateAll();
		thirdLoginBinding.invalidateAll();
		progressBinding.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		// True while this binding has unprocessed bits or any included binding has pending work.
		// The children are checked after the lock is released.
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		if (titleBinding.hasPendingBindings()) {
			return true;
		}
		if (thirdLoginBinding.hasPendingBindings()) {
			return true;
		}
		if (progressBinding.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	public void setViewModel(LoginPresenter ViewModel) {
		// The field is written before the flag, so the pass this call triggers sees the new
		// presenter. 0x40 is in every value mask of executeBindings() but not in the 0x80 listener
		// setup, so values are re-read while listeners stay attached.
		this.mViewModel = ViewModel;
		synchronized(this) {
			mDirtyFlags |= 0x40L;
		}
		notifyPropertyChanged(19);
		super.requestRebind();
	}

	public LoginPresenter getViewModel() {
		return mViewModel;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// localFieldId is the slot the object was registered under. A true return tells the base
		// class to schedule a rebind.
		switch (localFieldId) {
			case 0 :
				return onChangeLoadingState((ObservableBoolean) object, fieldId);
			case 1 :
				return onChangeCodeInput((ObservableField) object, fieldId);
			case 2 :
				return onChangePhoneInput((ObservableField) object, fieldId);
			case 3 :
				return onChangeProgressBinding((MergeProgressBarBinding) object, fieldId);
			case 4 :
				return onChangeVerifyCodeSent((ObservableBoolean) object, fieldId);
			case 5 :
				return onChangeCountdownText((ObservableField) object, fieldId);
		}
		return false;
	}
	private boolean onChangeLoadingState(ObservableBoolean LoadingState, int fieldId) {
		// Only a whole-object change (field id 0) sets the bit, and any other id returns false
		// with no rebind. The handlers below follow the same rule with bits 0x2 to 0x20.
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeCodeInput(ObservableField<String> CodeInput, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangePhoneInput(ObservableField<String> PhoneInput, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeProgressBinding(MergeProgressBarBinding ProgressBinding, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeVerifyCodeSent(ObservableBoolean VerifyCodeSent, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeCountdownText(ObservableField<String> CountdownText, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x20L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Snapshot, then clear under the lock. A change that arrives during this pass sets
			// fresh bits in mDirtyFlags and gets its own later pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.String codeInputValue = null;
		java.lang.String phoneInputValue = null;
		java.lang.String countdownTextValue = null;
		int progressBindingRootVisible = 0;
		boolean viewModelLoadingStateB1 = false;
		ThirdPartyBarState viewModelThirdPartyBar = null;
		ObservableField<java.lang.String> viewModelCodeInput = null;
		ObservableField<java.lang.String> viewModelPhoneInput = null;
		ObservableField<java.lang.String> viewModelCountdownText = null;
		LoginPresenter viewModel = mViewModel;
		int sendCodeVisible = 0;
		PageViewModel viewModelProgressHelper = null;
		android.databinding.ObservableBoolean viewModelLoadingState = null;
		android.databinding.ObservableBoolean viewModelVerifyCodeSent = null;
		int countdownVisible = 0;
		boolean viewModelVerifyCodeSentB1 = false;

		// 0xf7 is every bit except 0x8, so a change reported only by the progress include skips
		// all value reads and reaches only executeBindingsOn() at the end.
		if ((dirtyFlags & 0xf7L) != 0) {


				// Each mask is one source bit plus 0xc0 (presenter replaced or full rebind).
				// Example: a phone edit sets 0x4, so only the 0xc4 branches run and only phoneText
				// is rewritten.
				if ((dirtyFlags & 0xc1L) != 0) {


						if (viewModel != null) {
							// read viewModel.loadingState
							viewModelLoadingState = viewModel.getLoadingState();
						}
						// Registering even a null value moves slot 0 onto the current observable,
						// so a previous presenter's field no longer triggers this binding.
						updateRegistration(0, viewModelLoadingState);


						// A null presenter or null observable leaves the value false, which makes
						// the progress include GONE.
						if (viewModelLoadingState != null) {
							// read viewModel.loadingState.get()
							viewModelLoadingStateB1 = viewModelLoadingState.get();
						}
					if((dirtyFlags & 0xc1L) != 0) {
						if(viewModelLoadingStateB1) {
								dirtyFlags |= 0x2000L;
						}
						else {
								dirtyFlags |= 0x1000L;
						}
					}


						// read viewModel.loadingState.get() ? View.VISIBLE : View.GONE
						progressBindingRootVisible = viewModelLoadingStateB1 ? View.VISIBLE : View.GONE;
				}
				if ((dirtyFlags & 0xc2L) != 0) {

						if (viewModel != null) {
							// read viewModel.codeInput
							viewModelCodeInput = viewModel.getCodeInput();
						}
						// Slot 1 ties later codeInput changes to onChangeCodeInput() and bit 0x2.
						updateRegistration(1, viewModelCodeInput);

					if (viewModelCodeInput != null) {
						// read viewModel.codeInput.b()
						codeInputValue = viewModelCodeInput.get();
					}
				}
				if ((dirtyFlags & 0xc0L) != 0) {


						// These two are plain values, not observables, so they are re-read only
						// when the presenter is replaced or everything is invalidated.
						if (viewModel != null) {
							// read viewModel.thirdPartyBar
							viewModelThirdPartyBar = viewModel.getThirdPartyBar();
							// read viewModel.progressHelper
							viewModelProgressHelper = viewModel.getProgressHelper();
						}
				}
				if ((dirtyFlags & 0xc4L) != 0) {

						if (viewModel != null) {
							// read viewModel.phoneInput
							viewModelPhoneInput = viewModel.getPhoneInput();
						}
						updateRegistration(2, viewModelPhoneInput);

					if (viewModelPhoneInput != null) {
						// read viewModel.phoneInput.b()
						phoneInputValue = viewModelPhoneInput.get();
					}
				}
				if ((dirtyFlags & 0xd0L) != 0) {


						if (viewModel != null) {
							// read viewModel.verifyCodeSent
							viewModelVerifyCodeSent = viewModel.getVerifyCodeSent();
						}
						updateRegistration(4, viewModelVerifyCodeSent);


						if (viewModelVerifyCodeSent != null) {
							// read viewModel.verifyCodeSent.get()
							viewModelVerifyCodeSentB1 = viewModelVerifyCodeSent.get();
						}
					if((dirtyFlags & 0xd0L) != 0) {
						if(viewModelVerifyCodeSentB1) {
								dirtyFlags |= 0x200L;
									dirtyFlags |= 0x800L;
						}
						else {
								dirtyFlags |= 0x100L;
									dirtyFlags |= 0x400L;
						}
					}


						// read viewModel.verifyCodeSent.get() ? View.GONE : View.VISIBLE
						sendCodeVisible = viewModelVerifyCodeSentB1 ? View.GONE : View.VISIBLE;
						// read viewModel.verifyCodeSent.get() ? View.VISIBLE : View.GONE
						countdownVisible = viewModelVerifyCodeSentB1 ? View.VISIBLE : View.GONE;
				}
				if ((dirtyFlags & 0xe0L) != 0) {

						if (viewModel != null) {
							// read viewModel.countdownText
							viewModelCountdownText = viewModel.getCountdownText();
						}
						updateRegistration(5, viewModelCountdownText);

					if (viewModelCountdownText != null) {
						// read viewModel.countdownText.b()
						countdownTextValue = viewModelCountdownText.get();
					}
				}
		}
		// This block runs only on the first pass and after invalidateAll(), not on each value
		// change.
		if ((dirtyFlags & 0x80L) != 0) {
			// one-time setup of click listeners and text watchers

			this.bindButton.setOnClickListener(mBindClickListener);
			// After each edit the watcher calls phoneTextAttrChanged, which copies the text into
			// the presenter's phoneInput. Only that inverse listener is passed to the adapter.
			TextViewBindingAdapter.setTextWatcher(this.phoneText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, phoneTextAttrChanged);
			TextViewBindingAdapter.setTextWatcher(this.verifyCodeText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, verifyCodeTextAttrChanged);
			// Clicks on verifyErrorText go to source id 1, which calls onSendCodeClick().
			this.verifyErrorText.setOnClickListener(mSendCodeClickListener);
		}
		if ((dirtyFlags & 0xc4L) != 0) {

			// Setting the text fires the watcher, which writes the string back into phoneInput and
			// triggers another pass. The adapter skips text equal to the current content, which
			// ends that round trip.
			TextViewBindingAdapter.setText(this.phoneText, phoneInputValue);
		}
		if ((dirtyFlags & 0xc2L) != 0) {

			TextViewBindingAdapter.setText(this.verifyCodeText, codeInputValue);
		}
		if ((dirtyFlags & 0xe0L) != 0) {

			// phoneErrorText shows countdownText here, not an error message.
			TextViewBindingAdapter.setText(this.phoneErrorText, countdownTextValue);
		}
		if ((dirtyFlags & 0xd0L) != 0) {

			// Example: with verifyCodeSent true, sendCodeVisible is GONE and countdownVisible is
			// VISIBLE; with false they swap. Exactly one of phoneErrorText and verifyErrorText is
			// therefore shown.
			this.phoneErrorText.setVisibility(countdownVisible);
			this.verifyErrorText.setVisibility(sendCodeVisible);
		}
		if ((dirtyFlags & 0xc0L) != 0) {

			// Child variables are set before executeBindingsOn() below, so the children render the
			// new values in this same pass.
			this.titleBinding.setViewModel(viewModelProgressHelper);
			this.thirdLoginBinding.setViewModel(viewModelThirdPartyBar);
		}
		if ((dirtyFlags & 0xc1L) != 0) {

			// Only the visibility of the included root is driven here; the child's contents come
			// from its own binding.
			this.progressBinding.getRoot().setVisibility(progressBindingRootVisible);
		}
		// Each child runs its pending bindings now instead of waiting for a separate frame.
		executeBindingsOn(this.titleBinding);
		executeBindingsOn(this.thirdLoginBinding);
		executeBindingsOn(this.progressBinding);
	}

	@Override
	public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
		// Both cases read mViewModel at click time, so a click before setViewModel(), or after it
		// is set to null, does nothing.
		switch(sourceId) {
			case 1: {
				// viewModel
				LoginPresenter viewModel = mViewModel;
				// viewModel != null
				boolean viewModelJavaLangObjectNull = false;



				viewModelJavaLangObjectNull = (viewModel) != (null);
				if (viewModelJavaLangObjectNull) {


					viewModel.onSendCodeClick();
				}
				break;
			}
			case 2: {
				// viewModel != null
				boolean viewModelJavaLangObjectNull = false;
				// viewModel
				LoginPresenter viewModel = mViewModel;



				viewModelJavaLangObjectNull = (viewModel) != (null);
				if (viewModelJavaLangObjectNull) {


					viewModel.onLoginClick();
				}
				break;
			}
		}
	}
	/**
	 * Runs on every edit of phoneText. The set() below notifies slot 2, which sets 0x4 and rebinds
	 * phoneText from the presenter.
	 */
	private InverseBindingListener phoneTextAttrChanged = new InverseBindingListener() {
		@Override
		public void onChange() {
			// Writes the edited text of phoneText back into viewModel.phoneInput
			// viewModel != null
			boolean viewModelJavaLangObjectNull = false;
			// viewModel
			LoginPresenter viewModel = mViewModel;
			// viewModel.phoneInput
			ObservableField<java.lang.String> viewModelPhoneInput = null;
			// text of phoneText
			java.lang.String phoneTextString = null;
			// phoneText
			android.widget.EditText phoneText = BindPhoneBinding.this.phoneText;



			phoneTextString = TextViewBindingAdapter.getTextString(phoneText);

			viewModelJavaLangObjectNull = (viewModel) != (null);
			if (viewModelJavaLangObjectNull) {


				viewModelPhoneInput = viewModel.getPhoneInput();


				// A presenter that returns a null field drops the edit without any error.
				if (viewModelPhoneInput != null) {
					viewModelPhoneInput.set(phoneTextString);
				}
			}
		}
	};
	/**
	 * Mirrors phoneTextAttrChanged for the verification code: the edit goes to codeInput, whose
	 * notification on slot 1 sets 0x2.
	 */
	private InverseBindingListener verifyCodeTextAttrChanged = new InverseBindingListener() {
		@Override
		public void onChange() {
			// Writes the edited text of verifyCodeText back into viewModel.codeInput
			// viewModel.codeInput
			ObservableField<java.lang.String> viewModelCodeInput = null;
			// viewModel != null
			boolean viewModelJavaLangObjectNull = false;
			// verifyCodeText
			android.widget.EditText verifyCodeText = BindPhoneBinding.this.verifyCodeText;
			// text of verifyCodeText
			java.lang.String verifyCodeTextString = null;
			// viewModel
			LoginPresenter viewModel = mViewModel;



			verifyCodeTextString = TextViewBindingAdapter.getTextString(verifyCodeText);

			viewModelJavaLangObjectNull = (viewModel) != (null);
			if (viewModelJavaLangObjectNull) {


				viewModelCodeInput = viewModel.getCodeInput();


				if (viewModelCodeInput != null) {
					viewModelCodeInput.set(verifyCodeTextString);
				}
			}
		}
	};
}
