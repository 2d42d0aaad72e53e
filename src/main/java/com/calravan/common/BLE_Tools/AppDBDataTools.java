/*
 * Seeds four preset light modes into the LitePal database, each as one SetModel row and one
 * ItemModel step linked to it through set_model_id. Each method saves the SetModel, sleeps 400 ms,
 * reloads every SetModel row to find the parent's id, and then saves a 30-second step on channel 1
 * with the same brightness and colour values. The modes differ only in action_type and light_type,
 * which LightControl reads as 0 = flash, 1 with light_type 0 = ramp up, 1 with light_type 1 = ramp
 * down, and 2 = steady. Each method returns true.
 */
package com.calravan.common.BLE_Tools;

import android.util.Log;

import com.calravan.bean.ItemModel;
import com.calravan.bean.SetModel;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 添加初始模式数据
 * 1.闪光模式(Flash Mode)
 * 2.渐变暗模式(Gradation To Dark)
 * 3.渐变亮模式(Gradation To Bright)
 * 4.常亮模式(Normal Mode)
 */
public class AppDBDataTools {
	/**
	 * The parent is whichever row findAll returns first, not a row matched by title. The new step
	 * is attached to this mode only when no other SetModel row comes before it in the table.
	 */
	public static boolean onSetFlashData(){
		SetModel setModel = new SetModel();
		setModel.setTitle("闪光模式(Flash Mode)");
		setModel.setDate(System.currentTimeMillis());
		setModel.setTimes(1);
		setModel.save();
		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		List<SetModel> setModelList = DataSupport.findAll(SetModel.class);
		SetModel mSetModel = setModelList.get(0);
		ItemModel itemModel = new ItemModel();
		itemModel.setCh(1);
		itemModel.setMin(0);
		itemModel.setSec(30);
		// action_type 0 selects the on/off flash cycle when LightControl runs this step.
		itemModel.setAction_type(0);
		itemModel.setLight_type(0);
		itemModel.setKd32(90);
		itemModel.setKd55(90);
		itemModel.setRed(90);
		itemModel.setGreen(40);
		itemModel.setBlue(40);
		itemModel.setSet_model_id(mSetModel.getId());
		itemModel.setLoopTimes(1);
		itemModel.save();
		return true;
	}

	public static boolean onToLightData(){
		SetModel setModel = new SetModel();
		setModel.setTitle("渐变亮模式(Gradation To Bright)");
		setModel.setDate(System.currentTimeMillis());
		setModel.setTimes(1);
		setModel.save();
		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		List<SetModel> setModelList = DataSupport.findAll(SetModel.class);
		SetModel mSetModel = null;
		// The loop keeps the last row whose title matches, so if titles are duplicated, the step
		// links to the later row in the list. If no row matches, mSetModel stays null and getId()
		// below throws a NullPointerException.
		for (int i=0;i<setModelList.size();i++){
			SetModel storedModel = setModelList.get(i);
			if (storedModel.getTitle().equals("渐变亮模式(Gradation To Bright)")){
				mSetModel = storedModel;
			}
		}
		Log.e("==>","id "+mSetModel.getId());
		ItemModel itemModel = new ItemModel();
		itemModel.setCh(1);
		itemModel.setMin(0);
		itemModel.setSec(30);
		// action_type 1 with light_type 0 makes LightControl ramp every level from near zero up to
		// the stored values over the step's 30 seconds.
		itemModel.setAction_type(1);
		itemModel.setLight_type(0);
		itemModel.setKd32(90);
		itemModel.setKd55(90);
		itemModel.setRed(90);
		itemModel.setGreen(40);
		itemModel.setBlue(40);
		itemModel.setSet_model_id(mSetModel.getId());
		itemModel.setLoopTimes(1);
		itemModel.save();
		return true;
	}

	public static boolean onToDarkData(){
		SetModel setModel = new SetModel();
		setModel.setTitle("渐变暗模式(Gradation To Dark)");
		setModel.setDate(System.currentTimeMillis());
		setModel.setTimes(1);
		setModel.save();
		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		List<SetModel> setModelList = DataSupport.findAll(SetModel.class);
		SetModel mSetModel = null;
		for (int i=0;i<setModelList.size();i++){
			SetModel storedModel = setModelList.get(i);
			if (storedModel.getTitle().equals("渐变暗模式(Gradation To Dark)")){
				mSetModel = storedModel;
			}
		}
		ItemModel itemModel = new ItemModel();
		itemModel.setCh(1);
		itemModel.setMin(0);
		itemModel.setSec(30);
		itemModel.setAction_type(1);
		// light_type 1 reverses the ramp, so the levels fall from the stored values toward zero.
		itemModel.setLight_type(1);
		itemModel.setKd32(90);
		itemModel.setKd55(90);
		itemModel.setRed(90);
		itemModel.setGreen(40);
		itemModel.setBlue(40);
		itemModel.setSet_model_id(mSetModel.getId());
		itemModel.setLoopTimes(1);
		itemModel.save();
		return true;
	}

	public static boolean onToNormalData(){
		SetModel setModel = new SetModel();
		setModel.setTitle("常亮模式(Normal Mode)");
		setModel.setDate(System.currentTimeMillis());
		setModel.setTimes(1);
		setModel.save();
		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		List<SetModel> setModelList = DataSupport.findAll(SetModel.class);
		SetModel mSetModel = null;
		for (int i=0;i<setModelList.size();i++){
			SetModel storedModel = setModelList.get(i);
			if (storedModel.getTitle().equals("常亮模式(Normal Mode)")){
				mSetModel = storedModel;
			}
		}
		ItemModel itemModel = new ItemModel();
		itemModel.setCh(1);
		itemModel.setMin(0);
		itemModel.setSec(30);
		// Any action_type other than 0 or 1 makes LightControl resend the full colour once per
		// second.
		itemModel.setAction_type(2);
		itemModel.setLight_type(0);
		itemModel.setKd32(90);
		itemModel.setKd55(90);
		itemModel.setRed(90);
		itemModel.setGreen(40);
		itemModel.setBlue(40);
		itemModel.setSet_model_id(mSetModel.getId());
		itemModel.setLoopTimes(1);
		itemModel.save();
		return true;
	}
	
}
