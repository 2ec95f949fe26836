/*
 * Holds a QQ user profile read from the user-info JSON. parseJson fills the fields, QQLoginHandler
 * then sets openId, and toString turns the profile back into JSON with the same keys for
 * UserInfoSaver to store.
 */
package com.fentalix.tool.qq.login;

import com.fentalix.tool.qq.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class QQUserInfo extends BaseModel
{
  private String openId;
  private int ret;
  private String figureUrlQq1;
  private String figureUrlQq2;
  private String nickname;

  private int yellowVipLevel;
  private String msg;
  private String figureUrl1;
  private int vip;
  private int level;
  private String figureUrl2;
  private int isYellowVip;
  private String gender;
  private String figureUrl;

  public final String getOpenId()
  {
    return this.openId;
  }

  public final void setOpenId(String openId) {
    this.openId = openId;
  }

  /**
   * Numeric fields are read as strings and then parsed, so "vip":"1" and a numeric 1 both give 1,
   * while "x" throws NumberFormatException. Either exception stops parsing at that key and is only
   * printed. The remaining fields keep their old values, which are null or 0 on a new object.
   */
  public final void parseJson(JSONObject response) {
try {
	
    // is_yellow_year_vip goes into isYellowVip, but the is_yellow_vip read below overwrites it
    // when that read succeeds.
    this.isYellowVip = Integer.parseInt(response.getString("is_yellow_year_vip"));
    this.ret = Integer.parseInt(response.getString("ret"));
    this.figureUrlQq1 = response.getString("figureurl_qq_1");
    this.figureUrlQq2 = response.getString("figureurl_qq_2");
    this.nickname = response.getString("nickname");
    this.yellowVipLevel = Integer.parseInt(response.getString("yellow_vip_level"));
    this.msg = response.getString("msg");
    this.figureUrl1 = response.getString("figureurl_1");
    this.vip = Integer.parseInt(response.getString("vip"));
    this.level = Integer.parseInt(response.getString("level"));
    this.figureUrl2 = response.getString("figureurl_2");
    this.isYellowVip = Integer.parseInt(response.getString("is_yellow_vip"));
    this.gender = response.getString("gender");
    this.figureUrl = response.getString("figureurl");
    // Reads the userid key if present; QQLoginHandler later overwrites openId with the token's
    // value.
    this.openId = response.getString("userid");
} catch (NumberFormatException e) {
	e.printStackTrace();
} catch (JSONException e) {
	e.printStackTrace();
}
  }

	public final String getFigureUrlQq1() {
		return figureUrlQq1;
	}

	public final String getFigureUrlQq2() {
		return figureUrlQq2;
	}

	public final String getNickname() {
		return nickname;
	}

	public final String getGender() {
		return gender;
	}

	@Override
	public final String toString()
	{
		JSONObject json = new JSONObject();
        String jsonString = null;
		try
		{
			// Android's JSONObject.put with a null value removes the key, so any unset string
			// field is left out of the output.
			json.put("userid", this.openId);
			// Always written as 0, so this key does not round-trip through parseJson.
			json.put("is_yellow_year_vip", 0);
			json.put("ret", this.ret);
			json.put("figureurl_qq_1", this.figureUrlQq1);
			json.put("figureurl_qq_2", this.figureUrlQq2);
			json.put("nickname", this.nickname);
			json.put("yellow_vip_level", this.yellowVipLevel);
			json.put("msg", this.msg);
			json.put("figureurl_1", this.figureUrl1);
			json.put("vip", this.vip);
			json.put("level", this.level);
			json.put("figureurl_2", this.figureUrl2);
			json.put("is_yellow_vip", this.isYellowVip);
			json.put("gender", this.gender);
			json.put("figureurl", this.figureUrl);
			json.put("figureurl_2", this.figureUrl2);
		}
		catch (JSONException e) {
			// On a JSONException the method returns null instead of a string, and UserInfoSaver
			// stores whatever it returns.
			return jsonString;
		}

		jsonString = json.toString();
		return jsonString;
	}
}
