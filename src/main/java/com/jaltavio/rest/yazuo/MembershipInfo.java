/*
 * Models a member-detail response made of a result code, a message and one MemberExtend record,
 * which is set and read through setData and getData. MemberExtend holds profile, level and
 * spending values as fields with accessors and no logic. Each getter returns the last value set,
 * or the Java default if none was set.
 */
package com.jaltavio.rest.yazuo;

public class MembershipInfo {

	int code;

	/**
	 * Null until setData is called; getData returns it without any check.
	 */
	MemberExtend	data;

	String message;

	public int getCode() {
		return code;
	}

	/**
	 * Can return null, unlike Evaluate.getData, which substitutes an empty list, so callers must
	 * check before reading fields.
	 */
	public MemberExtend getData() {
		return data;
	}


	public String getMessage() {
		return message;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(MemberExtend data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Each field has one getter and one setter. Primitives default to 0 and strings to null when a
	 * value was never set.
	 */
	public static class MemberExtend {

		String aliAvatar;
		String aliNickName;
		String aliUserId;
		String cardNo;
		String createChannelName;
		/**
		 * growth and needGrowth are stored separately; nothing here computes one from the other or
		 * from levelTotal.
		 */
		int growth;
		int id;
		String lastConsumeTime;
		int levelTotal;
		String membershipTypeName;
		String microMessageId;

		String name;

		int needGrowth;

		String nextLevelName;
		int point;
		/**
		 * A float total, so large or fractional amounts are held approximately; totalConsumeCount
		 * is a separate int and is not derived from it.
		 */
		float totalConsumeAmt;
		int totalConsumeCount;

		/**
		 * The nickname and avatar fields use different capitalisation (weiXin and weixin), and
		 * their accessors follow it, so the bean property names are weiXinNickName and
		 * weixinAvatar.
		 */
		String weiXinNickName;
		String weixinAvatar;

		public String getAliAvatar() {
			return aliAvatar;
		}

		public String getAliNickName() {
			return aliNickName;
		}

		public String getAliUserId() {
			return aliUserId;
		}

		public String getCardNo() {
			return cardNo;
		}

		public String getCreateChannelName() {
			return createChannelName;
		}

		public int getGrowth() {
			return growth;
		}

		public int getId() {
			return id;
		}

		public String getLastConsumeTime() {
			return lastConsumeTime;
		}

		public int getLevelTotal() {
			return levelTotal;
		}

		public String getMembershipTypeName() {
			return membershipTypeName;
		}

		public String getMicroMessageId() {
			return microMessageId;
		}

		public String getName() {
			return name;
		}

		public int getNeedGrowth() {
			return needGrowth;
		}

		public String getNextLevelName() {
			return nextLevelName;
		}

		public int getPoint() {
			return point;
		}

		public float getTotalConsumeAmt() {
			return totalConsumeAmt;
		}

		public int getTotalConsumeCount() {
			return totalConsumeCount;
		}

		public String getWeiXinNickName() {
			return weiXinNickName;
		}

		public String getWeixinAvatar() {
			return weixinAvatar;
		}

		public void setAliAvatar(String aliAvatar) {
			this.aliAvatar = aliAvatar;
		}

		public void setAliNickName(String aliNickName) {
			this.aliNickName = aliNickName;
		}

		public void setAliUserId(String aliUserId) {
			this.aliUserId = aliUserId;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		public void setCreateChannelName(String createChannelName) {
			this.createChannelName = createChannelName;
		}

		public void setGrowth(int growth) {
			this.growth = growth;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setLastConsumeTime(String lastConsumeTime) {
			this.lastConsumeTime = lastConsumeTime;
		}

		public void setLevelTotal(int levelTotal) {
			this.levelTotal = levelTotal;
		}

		public void setMembershipTypeName(String membershipTypeName) {
			this.membershipTypeName = membershipTypeName;
		}

		public void setMicroMessageId(String microMessageId) {
			this.microMessageId = microMessageId;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setNeedGrowth(int needGrowth) {
			this.needGrowth = needGrowth;
		}

		public void setNextLevelName(String nextLevelName) {
			this.nextLevelName = nextLevelName;
		}

		public void setPoint(int point) {
			this.point = point;
		}

		public void setTotalConsumeAmt(float totalConsumeAmt) {
			this.totalConsumeAmt = totalConsumeAmt;
		}

		public void setTotalConsumeCount(int totalConsumeCount) {
			this.totalConsumeCount = totalConsumeCount;
		}

		public void setWeiXinNickName(String weiXinNickName) {
			this.weiXinNickName = weiXinNickName;
		}

		public void setWeixinAvatar(String weixinAvatar) {
			this.weixinAvatar = weixinAvatar;
		}
	}
}
