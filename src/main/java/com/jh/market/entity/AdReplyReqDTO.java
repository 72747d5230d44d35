/*
 * Request body for replying to an ad message: the outer object wraps one AdReplyDTO under dto.
 */
package com.jh.market.entity;

/** The request of a reply to an ad message. */
public class AdReplyReqDTO {
	private AdReplyDTO dto;

	public void setDto(AdReplyDTO dto) {
		this.dto = dto;
	}

	/** 1 text, 2 picture. */
	public class AdReplyDTO {
		private String msgId;
		private String userId;
		private String content;
		private String pic;
		private int msgType;

		public void setMsgId(String msgId) {
			this.msgId = msgId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public void setMsgType(int msgType) {
			this.msgType = msgType;
		}
	}
}
