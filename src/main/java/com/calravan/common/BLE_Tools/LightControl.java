/*
 * Plays stored light steps over BLE by building command bytes with YNBleTools and sending them on
 * a timed schedule from the calling thread, which blocks for the whole run. onRunTestLightMethod
 * plays one ItemModel: for each second of its min*60+sec duration it flashes, ramps levels up or
 * down in 18 sub-steps, or resends the steady colour, and it repeats this loopTimes times.
 * onRunTestLightListMethod plays the items of a list for a loop count and then posts
 * CreateModelEvent. The public static counters are overwritten by every run, so runs on different
 * threads share them. The single instance comes from getInstance.
 */
package com.calravan.common.BLE_Tools;

import com.calravan.Event.ActionRunEvent;
import com.calravan.Event.CreateModelEvent;
import com.calravan.bean.ItemModel;
import com.calravan.tools.YNApplication;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LightControl{
    public static int runStatus = 0x00;
    //用来计时的因子 时间
    public static int runTime = 0; //这里单位是秒
    //循环的次数
    public static int bigLoopTimes = 0;
    /**
     * Holds the repeats left for the current step. It is reset from loopTimes on each call and
     * counts down to 0.
     */
    public static int smallLoopTimes = 0;

    ItemModel currentItemModel = null;

    YNApplication appControl = (YNApplication) YNApplication.getContext();

    /**
     * The constructor is private, so code outside this class gets the object only through
     * getInstance.
     */
    private LightControl() {}
    /**
     * Each one-second tick lasts about 1 s (flash 200+300+500 ms, ramp 18×55 ms, steady 50+950
     * ms), so a 30 s step with loopTimes 2 blocks the caller for about 60 s. If loopTimes ≤ 0, no
     * commands are sent in the loop. isSendEvent 0 adds the end-of-run resend and ActionRunEvent.
     */
    public boolean onRunTestLightMethod(ItemModel itemModel,int isSendEvent){
        currentItemModel = itemModel;
        int action = currentItemModel.getAction_type();
        int lightType = currentItemModel.getLight_type();
        int ch = currentItemModel.getCh();
        int kd32 = currentItemModel.getKd32();
        int kd55 = currentItemModel.getKd55();
        int red = currentItemModel.getRed();
        int green = currentItemModel.getGreen();
        int blue = currentItemModel.getBlue();
        byte[] rgbCodeData = YNBleTools.getRGBCodeMethod(true, ch, red, green, blue);

        byte[] codeOff = YNBleTools.getWhiteYellowLightMethod(false, ch, kd32, kd55);
        byte[] codeON = YNBleTools.getWhiteYellowLightMethod(true, ch, kd32, kd55);
        // runTime counts seconds down. recordTime keeps the start value, both to restore runTime
        // for each repeat and to compute the seconds already elapsed in a ramp.
        runTime = (currentItemModel.getMin() * 60) + currentItemModel.getSec();
        int recordTime = (currentItemModel.getMin()*60)+ currentItemModel.getSec();
        smallLoopTimes = currentItemModel.getLoopTimes();
        float pointsPerSecond = 18;
        // Example: 30 s gives 540 points, so kd32Point = 90/540 ≈ 0.1667 and point 270 yields kd32
        // 45. A zero duration makes these divisions Infinity or NaN, but the tick loop then never
        // runs.
        int allPoint = (int) (runTime*pointsPerSecond);
        float kd32Point = (float) currentItemModel.getKd32()/allPoint;
        float kd55Point = (float) currentItemModel.getKd55()/allPoint;
        float redPoint = (float) currentItemModel.getRed()/allPoint;
        float greenPoint = (float) currentItemModel.getGreen()/allPoint;
        float bluePoint = (float) currentItemModel.getBlue()/allPoint;

        //每秒发送一轮数据, 共运行 runTime 秒, 重复 smallLoopTimes 次
        while (smallLoopTimes>0){
            while (runTime>0){
                if(action == 0){ // 任务类型   0 -闪烁
                    if (smallLoopTimes>0){
                        //普通照亮 一秒 一次
                        YNBleTools.getInstance().onSendCodeData(codeON);
                        // If a sleep is interrupted, the send that follows it in the same try is
                        // skipped, the stack trace is printed, and the tick continues.
                        try {
                            Thread.sleep(200);
                            YNBleTools.getInstance().onSendCodeData(rgbCodeData);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        try {
                            Thread.sleep(300);
                            YNBleTools.getInstance().onSendCodeData(codeOff);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }else if(action == 1){
                    //直接循环RUN
                    if (lightType == 0){
                        //说明渐亮
                        for(int i=0;i < pointsPerSecond;i++){
                            //渐亮是越来越亮
                            float point = (recordTime-runTime)*pointsPerSecond+(i+1);
                            // point is the count of points elapsed: 1..18 in the first second and 523..540
                            // in the last second of a 30 s step, which reaches the full stored level.
                            byte[] code = YNBleTools.getWhiteYellowLightMethod(true, ch, (int) (kd32Point*point), (int) (kd55Point*point));
                            byte[] rgb = YNBleTools.getRGBCodeMethod(true, ch, (int) (redPoint*point), (int) (greenPoint*point), (int) (bluePoint*point));
                            // The white-yellow command goes first and the RGB command 55 ms later,
                            // so the 18 passes fill about one second.
                            YNBleTools.getInstance().onSendCodeData(code);
                            try {
                                Thread.sleep(55);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            YNBleTools.getInstance().onSendCodeData(rgb);
                        }
                    }else{
                        //说明渐暗
                        for(int i=0;i < pointsPerSecond;i++){
                            //渐暗是越来越暗
                            float point = (allPoint -(recordTime-runTime)*pointsPerSecond)-i;
                            // point counts down from allPoint: 540..523 in the first second to 18..1
                            // in the last, so the level ends one point above zero.
                            byte[] code = YNBleTools.getWhiteYellowLightMethod(true, ch, (int) (kd32Point*point), (int) (kd55Point*point));
                            // The int casts truncate, so with kd32 90 the last five points (0.83
                            // and below) already send 0.
                            byte[] rgb = YNBleTools.getRGBCodeMethod(true, ch, (int) (redPoint*point), (int) (greenPoint*point), (int) (bluePoint*point));
                            YNBleTools.getInstance().onSendCodeData(code);
                            try {
                                Thread.sleep(55);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            YNBleTools.getInstance().onSendCodeData(rgb);
                        }
                    }

                }else {
                    // A new thread sends the RGB command while this thread waits 50 ms before
                    // sending white-yellow, so the two sends can overlap.
                    SendCodeThread sendCodeThread = new SendCodeThread();
                    rgbCodeData = YNBleTools.getRGBCodeMethod(true, ch, red, green, blue);
                    sendCodeThread.codeData = rgbCodeData;
                    sendCodeThread.start();
                    try {
                        Thread.sleep(50);
                        codeON = YNBleTools.getWhiteYellowLightMethod(true, ch, kd32, kd55);
                        YNBleTools.getInstance().onSendCodeData(codeON);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(950);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Ends one tick. When runTime reaches 0, the current repeat is finished.
                runTime = runTime-1;
            }
            runTime = recordTime;
            smallLoopTimes = smallLoopTimes-1;
        }
        if(isSendEvent==0){////是否是单独运行的   0-单独运行  1- 任务单运行
            // The send runs on its own thread, so the event is posted without waiting for it.
            SendCodeThread sendCodeThread = new SendCodeThread();
            sendCodeThread.codeData = codeON;
            sendCodeThread.start();
            EventBus.getDefault().post(new ActionRunEvent(2, "运行结束")); //2表示运行结束
        }
        return true;
    }

    /**
     * Sends codeData once on its own thread. codeData must be set before start(). super.run() does
     * nothing here, because no Runnable was passed.
     */
    public class SendCodeThread extends Thread{
        public byte[] codeData = null;
        public SendCodeThread() {
            super();
        }
        @Override
        public void run() {
            super.run();
            YNBleTools.getInstance().onSendCodeData(codeData);
        }
    }

    /**
     * 按循环次数依次运行列表中的ItemModel(不含最后一项), 结束后发送CreateModelEvent
     * @param list
     * @param loop_times
     * @param id
     */
    public void onRunTestLightListMethod(List<ItemModel> list,int loop_times,int id){
        // Every run stores the count in the shared static field.
        bigLoopTimes = loop_times;
        ItemModel im = null;
        for (int i=0; i<bigLoopTimes; i++){
            // The bound size()-1 leaves out the last item. For example, 4 items with loop_times 2
            // gives items 0–2 twice, six runs. An empty or one-item list runs nothing, but the
            // event is still posted.
            for(int j=0;j<list.size()-1;j++){
                im = list.get(j);
                // Passing 1 skips the per-step resend and ActionRunEvent, so only CreateModelEvent
                // marks the end.
                onRunTestLightMethod(im,1);
            }
        }

        // Posted from the calling thread only after every step has finished, because each step
        // blocks.
        EventBus.getDefault().post(new CreateModelEvent(id, ""));

    }

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final LightControl instance = new LightControl();
    public static LightControl getInstance(){
        return instance;
    }




}
