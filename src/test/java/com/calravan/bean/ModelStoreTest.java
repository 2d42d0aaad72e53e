/*
 * Runs LitePal storage of SetModel through save, a second save, a query with bound arguments,
 * update by id and delete, checking the row count against the count taken before the test.
 */
package com.calravan.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calravan.AppRun;

import java.util.List;

import org.junit.Test;
import org.litepal.crud.DataSupport;

public class ModelStoreTest extends AppRun {

    @Test
    public void saveThenUpdateKeepsOneRowAndWhereTakesArguments() {
        int before = DataSupport.findAll(SetModel.class).size();
        SetModel mode = new SetModel();
        mode.setTitle("it's mine");
        mode.setTimes(2);
        assertTrue(mode.save());
        mode.setTimes(5);
        assertTrue(mode.save());
        assertEquals(before + 1, DataSupport.findAll(SetModel.class).size());

        // The title holds an apostrophe, so a match shows the placeholders bind it as an argument.
        // Times is passed as the string "5".
        List<SetModel> found = DataSupport.where("title = ? and times = ?", "it's mine", "5").find(SetModel.class);
        assertEquals(1, found.size());
        assertEquals(mode.getId(), found.get(0).getId());

        found.get(0).setTitle("renamed");
        assertEquals(1, found.get(0).update(mode.getId()));
        assertEquals(5, DataSupport.where("title = ?", "renamed").find(SetModel.class).get(0).getTimes());

        assertEquals(1, mode.delete());
        assertEquals(before, DataSupport.findAll(SetModel.class).size());
    }
}
