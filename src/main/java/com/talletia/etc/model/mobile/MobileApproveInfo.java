/*
 * Serializable view of an approval's state. It holds a card type and number, whether approval is
 * finished, the next approver, an explanation, and the list of MobileApproveHis entries. No field
 * is checked or given a default.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

/**
 * 审批信息VO
 */
public class MobileApproveInfo implements Serializable {

	private static final long serialVersionUID = -8574670803267445103L;

	private String cardType;

	private String cardNum;

	/** 审批是否完成 */
	private Boolean finish;

	/** 下一级审批人 */
	private String nextProcesser;

	/** 审批说明 */
	private String approveExplain;

	/** 审批历史 */
	private List<MobileApproveHis> historyList;

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	/**
	 * Boolean, so it has three states; unboxing a null into boolean throws.
	 */
	public Boolean getFinish() {
		return finish;
	}

	public void setFinish(Boolean finish) {
		this.finish = finish;
	}

	public String getNextProcesser() {
		return nextProcesser;
	}

	public void setNextProcesser(String nextProcesser) {
		this.nextProcesser = nextProcesser;
	}

	public String getApproveExplain() {
		return approveExplain;
	}

	public void setApproveExplain(String approveExplain) {
		this.approveExplain = approveExplain;
	}

	public List<MobileApproveHis> getHistoryList() {
		return historyList;
	}

	/**
	 * Stores the given list itself, and the getter returns that same list with no copy.
	 */
	public void setHistoryList(List<MobileApproveHis> historyList) {
		this.historyList = historyList;
	}
}
