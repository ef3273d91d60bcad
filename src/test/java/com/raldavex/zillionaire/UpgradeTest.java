/*
 * Runs the version 1 to 2 upgrade on the live test database and checks that stored transfer
 * records come back with their values.
 */
package com.raldavex.zillionaire;

import static org.junit.Assert.assertEquals;

import com.raldavex.zillionaire.base.BaseApplication;
import com.raldavex.zillionaire.greendao.UpgradeHelper;
import com.raldavex.zillionaire.greendao.dao.TransferRecord;
import com.raldavex.zillionaire.greendao.dao.TransferRecordRepo;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: a schema upgrade keeps the transfer history. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Test
    public void upgradeKeepsTheRows() {
        // The arguments are id, one party, time, other party and amount; a null id lets the
        // database assign one. Player B is a party in both rows.
        TransferRecordRepo.insert(new TransferRecord(null, "Player A", 5L, "Player B", 20));
        TransferRecordRepo.insert(new TransferRecord(null, "Player B", 6L, "Bank", 30));
        Database db = BaseApplication.getInstance().getDaoSession().getDatabase();
        new UpgradeHelper(BaseApplication.getInstance(), "cat.db", null).onUpgrade(db, 1, 2);
        BaseApplication.getInstance().getDaoSession().getDetailsBeanDao().detachAll();
        // Two hits show that queryByName matches either party and that both rows survived the
        // upgrade.
        assertEquals(2, TransferRecordRepo.queryByName("Player B").size());
        TransferRecord kept = TransferRecordRepo.queryByName("Bank").get(0);
        assertEquals(30, kept.amount);
        assertEquals(6L, kept.time);
    }
}
