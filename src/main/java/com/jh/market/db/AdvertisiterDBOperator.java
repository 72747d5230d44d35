/*
 * Acts as a single access point for advertising data kept in two stores. List entries go through
 * NewlyContactsHelper and chat messages through ContactDetailHelper. Inserts and deletes touch
 * both stores in turn. Most reads and updates catch exceptions, print them and return null or
 * nothing, so callers must cope with null lists. The Context is taken from AppSystem when the
 * class loads.
 */
package com.jh.market.db;

import android.content.Context;

import com.jh.common.app.application.AppSystem;
import com.jh.contact.domain.AdvertiseMessageDto;
import com.jh.contact.domain.ChatMsgEntity;
import com.jh.contact.domain.NewlyContactsDto;
import com.jh.contact.model.db.ContactDetailHelper;
import com.jh.contact.model.db.NewlyContactsHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdvertisiterDBOperator {

	private static AdvertisiterDBOperator instance = new AdvertisiterDBOperator();
	
	private Context mContext;
	
	private AdvertisiterDBOperator(){
		mContext = AppSystem.getInstance().getContext();
	}

	public static AdvertisiterDBOperator getInstance() {
		return instance;
	}

	public List<NewlyContactsDto> getAdvertisiters(String userId,String sceneType){
		List<NewlyContactsDto> list = null;
		try {
			// Stays null if the query throws, so null means failure rather than an empty result.
			list = NewlyContactsHelper.getInstance(mContext).queryAdviewsList(userId, sceneType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List<ChatMsgEntity> getChatMsgs(String userId){
		return null; 
	}
	
	public List<ChatMsgEntity> getAdviewsChatMsg(String userId,String  advertiserId,String adgroupId,Date lastTime,int pageSize){
		List<ChatMsgEntity> msgList = null;
		try {
			// lastTime and pageSize pass straight through for paging. Any exception yields null.
			msgList = ContactDetailHelper.getInstance(mContext).queryAdviewsChatMsg(userId, advertiserId,adgroupId ,lastTime,pageSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgList;
	}
	
	public void insertAdvertMessage(AdvertiseMessageDto   entity){
		// The list entry is written before the chat message. Nothing is caught here, so an
		// exception in the first write skips the second and reaches the caller.
		NewlyContactsHelper.getInstance(mContext).insertAdviewsList(entity);
		ContactDetailHelper.getInstance(mContext).insertAdviewsChatMsg(entity);
	}
	
	public void updateAdvertMessageProgress(String userId,String msgId,String percent){
	}
	
	public void updateAdviewsListStatus(NewlyContactsDto  dto){
		// Unlike the other updates, exceptions are not caught here.
		NewlyContactsHelper.getInstance(mContext).updateAdviewsList(dto);
	}
	
	public void updateChatMsgItemStatus(ChatMsgEntity  entity){
		try {
			ContactDetailHelper.getInstance(mContext).updateChatMsgItemStatus(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void updateSuccess(String userId, String msgId) {
		
	}

	public void updateFailed(String userId) {
		
	}
	public void updateFailed(String userId, String msgId) {
		
	}

	public void deleteAllAdviewsContent(String userId,String sceneType) {
		try {
			// The list helper gets only userId, while the message helper also gets sceneType. Both
			// share one try, so if the first delete throws, the second does not run.
			NewlyContactsHelper.getInstance(mContext).delete(userId);
			ContactDetailHelper.getInstance(mContext).delete(userId,sceneType);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public void deleteAdviewsListItemContent(String userId , String fromId ,String sceneType) {
		try {
			// Both stores are narrowed by the same sender and scene type.
			NewlyContactsHelper.getInstance(mContext).delete(userId ,fromId ,sceneType);
			ContactDetailHelper.getInstance(mContext).deleteother(userId, fromId, sceneType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	private List<NewlyContactsDto> advertiseToNewly(AdvertiseMessageDto dto){
		
		// Builds a one-entry list with fixed name and avatar strings, type 2, unread and the
		// current time. Only the login user id comes from dto.
		NewlyContactsDto contactsDto = new NewlyContactsDto();
		contactsDto.setLoginUserId(dto.getLoginUserId());
		contactsDto.setRead(false);
		contactsDto.setName("精确营销");
		contactsDto.setHeadsculpture("精确营销头像");
		contactsDto.setType(2);
		contactsDto.setDate(new Date());
		List<NewlyContactsDto> contactsDtos = new ArrayList<NewlyContactsDto>();
		contactsDtos.add(contactsDto);
		return contactsDtos;
	}

}
