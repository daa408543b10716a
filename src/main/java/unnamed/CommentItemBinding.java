/*
 * Keeps the views of one comment row in step with a CommentItemModel through Android data binding.
 * setViewModel(), invalidateAll() or a change in any of six observable properties sets a bit in
 * mDirtyFlags and asks for a rebind. A later executeBindings() pass takes and clears those bits,
 * re-reads only the flagged properties and moves its listeners onto them. It then writes the
 * avatar, nickname, content, time text, time visibility and like text. Bits 0x40 (new view model)
 * and 0x80 (full rebind) belong to every property mask, so either one refreshes every view, and
 * all flag access holds the object's lock.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import valtalio.mobile.R;

public class CommentItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives views found by id fixed slots in the bindings array: 6, 7 and 8 get no bound values.
     * mapBindings() fills slots 0 to 5 with the bound views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.head_layout, 6);
        sViewsWithIds.put(R.id.head_icon, 7);
        sViewsWithIds.put(R.id.comment_content_layout, 8);
    }
    // views
    public final ImageView headIcon;
    public final SimpleDraweeView headImage;
    public final RelativeLayout headLayout;
    public final LinearLayout rootLayout;
    private final RelativeLayout contentLayout;
    public final TextView contentText;
    public final TextView likeText;
    public final TextView nickText;
    public final TextView timeText;
    // variables
    private CommentItemModel viewModel;
    /**
     * Bit layout: 0x1 content, 0x2 time, 0x4 liked, 0x8 name, 0x10 avatar, 0x20 likeCount, 0x40
     * view model replaced, 0x80 full rebind. The constructor's invalidateAll() replaces this start
     * value with 0x80.
     */
    private long mDirtyFlags = -1L;
    
    public CommentItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 6 is the number of observable slots this binding can register listeners in, one for
        // each index 0 to 5 that executeBindings() passes to updateRegistration().
        super(bindingComponent, root, 6);
        // Fills an array of 9 views: slots 0 to 5 are the bound views and 6 to 8 come from
        // sViewsWithIds.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.headIcon = (ImageView) bindings[7];
        this.headImage = (SimpleDraweeView) bindings[1];
        // Bound views have their lookup tag cleared once found; headIcon, headLayout and
        // rootLayout are only looked up and keep theirs.
        this.headImage.setTag(null);
        this.headLayout = (RelativeLayout) bindings[6];
        // rootLayout takes slot 8, which sViewsWithIds assigns to R.id.comment_content_layout,
        // while the layout root in slot 0 goes to contentLayout.
        this.rootLayout = (LinearLayout) bindings[8];
        this.contentLayout = (RelativeLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.contentText = (TextView) bindings[3];
        this.contentText.setTag(null);
        this.likeText = (TextView) bindings[4];
        this.likeText.setTag(null);
        this.nickText = (TextView) bindings[2];
        this.nickText.setTag(null);
        this.timeText = (TextView) bindings[5];
        this.timeText.setTag(null);
        setRootTag(root);
        // Comes after every view field is assigned, because the full-rebind pass it schedules
        // writes to all of them. With no view model set by then, the texts are cleared and
        // timeText is made invisible.
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings() includes 0x80, so this alone forces all six
            // properties to be re-read and rewritten.
            mDirtyFlags = 0x80L;
        }
        // Only schedules executeBindings(). Bits set before that pass runs are merged into the one
        // pass.
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including 0x40 or 0x80 alone, means at least one view may be out of
            // date.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public void setViewModel(CommentItemModel viewModel) {
        // The field is stored before bit 0x40 is set, so the pass that sees the bit reads this
        // model. Because 0x40 is in every property mask, that pass re-reads all six properties and
        // moves every registration to the new model's observables, or drops them all for a null
        // model.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public CommentItemModel getViewModel() {
        return viewModel;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case numbers match the indexes executeBindings() passes for each property: 0 content
        // through 5 likeCount. Any other id marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelContent((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelTime((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelLiked((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelName((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelAvatar((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeViewModelLikeCount((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelContent(ObservableField<String> ViewModelContent, int fieldId) {
        // ObservableField and ObservableBoolean report a value change with field id 0. Any other
        // id is ignored and returns false, so no bit is set.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 matters only to mask 0xc2, which re-reads the time text and rewrites timeText.
     */
    private boolean onChangeViewModelTime(ObservableField<String> ViewModelTime, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 matters only to mask 0xc4, which changes timeText's visibility but not its text.
     */
    private boolean onChangeViewModelLiked(ObservableBoolean ViewModelLiked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(ObservableField<String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAvatar(ObservableField<String> ViewModelAvatar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLikeCount(ObservableField<String> ViewModelLikeCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot then clear under the lock. A change landing during the pass sets a new bit,
        // which hasPendingBindings() reports afterwards.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        CommentItemModel viewModel = this.viewModel;
        String viewModelContentGet;
        String viewModelTimeGet;
        int timeVisibility;
        String viewModelNameGet;
        String viewModelAvatarGet;
        String viewModelLikeCountGet;

        // If no bit of the low byte is set, the else branch gives every value a default. No write
        // below runs either, since every write mask lies inside 0xff.
        if ((dirtyFlags & 0xffL) != 0L) {
            // Mask 0xc1 is the content bit plus the whole-model bits 0x40 and 0x80, and each block
            // below follows the same pattern with its own bit. Example: a nickname change sets
            // only 0x8, so 0xc8 matches and the name is re-read and written. 0xc1, 0xc2, 0xc4,
            // 0xd0 and 0xe0 do not match, and those views are left alone.
            if ((dirtyFlags & 0xc1L) != 0L) {
                // read viewModel.content
                ObservableField<String> viewModelContent;
                if (viewModel != null) {
                    viewModelContent = viewModel.getContent();
                } else {
                    viewModelContent = null;
                }
                // Moves slot 0's listener onto the current content observable, replacing any
                // earlier one. A null observable, as with a null view model, just drops the slot's
                // registration.
                updateRegistration(0, viewModelContent);
                if (viewModelContent != null) {
                    viewModelContentGet = viewModelContent.get();
                } else {
                    viewModelContentGet = null;
                }
            } else {
                viewModelContentGet = null;
            }
            if ((dirtyFlags & 0xc2L) != 0L) {
                // read viewModel.time
                ObservableField<String> viewModelTime;
                if (viewModel != null) {
                    viewModelTime = viewModel.getTimeAndLocation();
                } else {
                    viewModelTime = null;
                }
                updateRegistration(1, viewModelTime);
                if (viewModelTime != null) {
                    viewModelTimeGet = viewModelTime.get();
                } else {
                    viewModelTimeGet = null;
                }
            } else {
                viewModelTimeGet = null;
            }
            long likedFlags = dirtyFlags & 0xc4L;
            if (likedFlags != 0L) {
                // read viewModel.liked
                ObservableBoolean viewModelLiked;
                if (viewModel != null) {
                    // The liked slot reads getHasTitle(). A null model or a null observable counts
                    // as false.
                    viewModelLiked = viewModel.getHasTitle();
                } else {
                    viewModelLiked = null;
                }
                updateRegistration(2, viewModelLiked);
                boolean viewModelLikedGet;
                if (viewModelLiked != null) {
                    viewModelLikedGet = viewModelLiked.get();
                } else {
                    viewModelLikedGet = false;
                }
                if (likedFlags != 0L) {
                    if (viewModelLikedGet) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // INVISIBLE rather than GONE keeps timeText's space in the layout. Example: with
                // no view model the flag is false, so timeText is hidden but still takes room.
                timeVisibility = viewModelLikedGet ? View.VISIBLE : View.INVISIBLE;
            } else {
                // Only a placeholder: the visibility write below uses the same 0xc4 mask, so this
                // value is never applied.
                timeVisibility = 0;
            }
            if ((dirtyFlags & 0xc8L) != 0L) {
                // read viewModel.name
                ObservableField<String> viewModelName;
                if (viewModel != null) {
                    viewModelName = viewModel.getNickname();
                } else {
                    viewModelName = null;
                }
                updateRegistration(3, viewModelName);
                if (viewModelName != null) {
                    viewModelNameGet = viewModelName.get();
                } else {
                    viewModelNameGet = null;
                }
            } else {
                viewModelNameGet = null;
            }
            if ((dirtyFlags & 0xd0L) != 0L) {
                // read viewModel.avatar
                ObservableField<String> viewModelAvatar;
                if (viewModel != null) {
                    viewModelAvatar = viewModel.getAvatar();
                } else {
                    viewModelAvatar = null;
                }
                updateRegistration(4, viewModelAvatar);
                if (viewModelAvatar != null) {
                    viewModelAvatarGet = viewModelAvatar.get();
                } else {
                    viewModelAvatarGet = null;
                }
            } else {
                viewModelAvatarGet = null;
            }
            if ((dirtyFlags & 0xe0L) != 0L) {
                // read viewModel.likeCount
                ObservableField<String> viewModelLikeCount;
                if (viewModel != null) {
                    viewModelLikeCount = viewModel.getTitle();
                } else {
                    viewModelLikeCount = null;
                }
                updateRegistration(5, viewModelLikeCount);
                if (viewModelLikeCount != null) {
                    viewModelLikeCountGet = viewModelLikeCount.get();
                } else {
                    viewModelLikeCountGet = null;
                }
            } else {
                viewModelLikeCountGet = null;
            }
        } else {
            viewModelLikeCountGet = null;
            viewModelContentGet = null;
            timeVisibility = 0;
            viewModelTimeGet = null;
            viewModelAvatarGet = null;
            viewModelNameGet = null;
        }
        // Each write uses the same mask as the read that produced its value, so a view is written
        // only with a value computed in this pass. A null string clears the text.
        if ((dirtyFlags & 0xc2L) != 0L) {
            TextViewBindingAdapter.setText(this.timeText, viewModelTimeGet);
        }
        if ((dirtyFlags & 0xc4L) != 0L) {
            this.timeText.setVisibility(timeVisibility);
        }
        if ((dirtyFlags & 0xd0L) != 0L) {
            // The avatar string, null included, goes to FrescoHelper.loadImage() for headImage on
            // an avatar change or a whole-model refresh.
            FrescoHelper.loadImage(this.headImage, viewModelAvatarGet);
        }
        if ((dirtyFlags & 0xe0L) != 0L) {
            TextViewBindingAdapter.setText(this.likeText, viewModelLikeCountGet);
        }
        if ((dirtyFlags & 0xc8L) != 0L) {
            TextViewBindingAdapter.setText(this.nickText, viewModelNameGet);
        }
        if ((dirtyFlags & 0xc1L) != 0L) {
            TextViewBindingAdapter.setText(this.contentText, viewModelContentGet);
        }
    }
}
