/*
 * Turns one credit record into row text: a signed credit amount, a fixed description chosen by the
 * record's type code, a deduction flag and a hidden flag, plus the creation time converted from
 * ISO 8601.
 */
package unnamed;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.selnofen.service.response.RspCreditRecord;

public class CreditRecordItemViewModel {
	private ObservableField<String> creditText = new ObservableField<>();
	private ObservableField<String> timeText = new ObservableField<>();
	private ObservableField<String> descriptionText = new ObservableField<>();
	private ObservableBoolean isDeduction = new ObservableBoolean(false);
	private ObservableBoolean isHidden = new ObservableBoolean(false);
	
	public void bindRecord(RspCreditRecord.CreditRecord creditRecord) {
		// Types 4, 7 and 8 are gains shown with "+", and type 10 is a deduction shown with "-" and
		// flagged; e.g. type 10 with credit 20 shows "-20". Any other type only sets hidden and
		// leaves the previous texts in place, which matters because the view model is reused
		// across recycled rows.
		switch (creditRecord.getType()) {
			case 4:
				creditText.set("+" + creditRecord.getCredit());
				descriptionText.set("每日签到");
				isDeduction.set(false);
				isHidden.set(false);
				break;
			case 7:
				creditText.set("+" + creditRecord.getCredit());
				descriptionText.set("分享应用获取积分");
				isDeduction.set(false);
				isHidden.set(false);
				break;
			case 8:
				creditText.set("+" + creditRecord.getCredit());
				descriptionText.set("从分享链接注册获取积分");
				isDeduction.set(false);
				isHidden.set(false);
				break;
			case 10:
				creditText.set("-" + creditRecord.getCredit());
				descriptionText.set("电视端使用手机端积分");
				isDeduction.set(true);
				isHidden.set(false);
				break;
			default:
				isHidden.set(true);
				break;
		}

		timeText.set(TimeFormatUtils.convertIso8601ToDateTime(creditRecord.getCreated_at()));
	}
	
	public ObservableField<String> getCreditText() {
		return creditText;
	}
	
	public ObservableField<String> getTimeText() {
		return timeText;
	}
	
	public ObservableField<String> getDescriptionText() {
		return descriptionText;
	}
	
	public ObservableBoolean getDeduction() {
		return isDeduction;
	}
	
	public ObservableBoolean getHidden() {
		return isHidden;
	}
}
