/*
 * Holds a WeChat user profile read from a JSON object and written back out as JSON. fromJson fills
 * fields in order and stops at the first missing required key or unparsable sex, so earlier fields
 * keep their new values and later ones keep their old ones.
 */
package com.fentalix.tool.wechat;

import com.fentalix.tool.qq.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WxUserInfo extends BaseModel
{
	private String openId;
	private String nickname;
	private int sex;
	private String province;
	private String city;
	private String country;
	private String headImgUrl;
	private ArrayList privilege = new ArrayList();
	private String unionId;
	
	public final String getOpenId()
	{
		return openId;
	}
	
	public final void fromJson(JSONObject json)
	{
		try 
		{
			openId = json.getString("openid");
			nickname = json.getString("nickname");
			sex = Integer.parseInt(json.getString("sex"));
			// optString yields an empty string when province is absent, so this is the one key
			// whose absence never aborts parsing.
			province = json.optString("province");
			city = json.getString("city");
			country = json.getString("country");
			headImgUrl = json.getString("headimgurl");
			unionId = json.getString("unionid");
			
			JSONArray jsonArray = json.getJSONArray("privilege");
			
			for(int i = 0; i<jsonArray.length(); i++)
			{
				String value = jsonArray.getString(i);
				// Entries are appended without clearing, so repeated fromJson calls accumulate
				// privileges.
				privilege.add(value);
			}
			
		}
		catch (NumberFormatException e) 
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public final String getNickname() {
		return nickname;
	}

	public final int getSex() {
		return sex;
	}

	public final String getHeadImgUrl() {
		return headImgUrl;
	}

	public final String getUnionId() {
		return unionId;
	}
	
	@Override
	public final String toString()
	{
		// Privilege is not written, and null fields are left out because put with a null value
		// drops the key.
		JSONObject json = new JSONObject();
		String jsonString = null;
		try
		{
			json.put("openid", openId);
			json.put("nickname",nickname);
			json.put("sex", sex);
			json.put("province", province);
			json.put("city",city);
			json.put("country", country);
			json.put("headimgurl", headImgUrl);
			json.put("unionid", unionId);
			jsonString = json.toString();
		}
		catch (JSONException e)
		{
		}
		
		return jsonString;
	}
}
