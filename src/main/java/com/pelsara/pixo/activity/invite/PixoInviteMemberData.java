/*
 * Wraps MembersData in a RealmResponse, built either from a query's RealmResults or from a single
 * MembersData object; both constructors only pass their argument to the superclass.
 */
package com.pelsara.pixo.activity.invite;

import com.pelsara.pixo.activity.model.invite.MembersData;
import com.pelsara.pixo.realm.RealmResponse;

import io.realm.RealmResults;

public class PixoInviteMemberData extends RealmResponse<MembersData> {
	public PixoInviteMemberData(RealmResults<MembersData> results) {
		super(results);
	}

	public PixoInviteMemberData(MembersData membersData) {
		super(membersData);
	}
}
