/*
 * View model for one external web-source row. bind stores the pair and shows a one-based position
 * with the pair's key as the title. openWebSource opens the pair's value as a URL, logs analytics,
 * and posts the click-name message that OutWebSourceAdapter uses to close its dialog. The nested
 * Companion only forwards to the static click name.
 */
package unnamed;

import android.content.Context;
import android.databinding.ObservableField;

import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;

public final class OutWebSourceItemViewModel {

  private final ObservableField<String> positionText;
  private final ObservableField<String> titleText;
  private TextPair item;
  private Context context;

  /**
   * OutWebSourceAdapter compares incoming message tags against this name.
   */
  private static final String clickEvent = "click_out_web_source_item";
  public static final Companion Companion;

  static {
    Companion = new Companion(null);
  }

  public OutWebSourceItemViewModel(Context mContext) {
    context = mContext;
    positionText = new ObservableField();
    titleText = new ObservableField();
  }

  public ObservableField<String> getPositionText() {
    return positionText;
  }

  public ObservableField<String> getTitleText() {
    return titleText;
  }

  public final void bind(TextPair item, int position) {
    this.item = item;
    positionText.set(String.valueOf(position));
    titleText.set(item.getKey());
  }

  public final void openWebSource() {
    BrowserLauncher brower = BrowserLauncher.INSTANCE;
    Context mContext = context;
    TextPair item = this.item;
    // Before bind, item is null and a null URL is passed to the launcher.
    brower.openUrl(mContext, item != null ? item.getValue() : null);
    MobclickAgent.onEvent(context, "cool_tv_mobile_jump_third_web");
    EventBus.getDefault().post(new EventMessage(Companion.clickEventName()));
  }

  public static final String clickEventName() {
    return clickEvent;
  }

  public static final class Companion {

    private Companion() {
    }

    public final String clickEventName() {
      return OutWebSourceItemViewModel.clickEventName();
    }

    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}
