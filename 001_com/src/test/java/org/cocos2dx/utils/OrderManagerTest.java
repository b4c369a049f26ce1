package org.cocos2dx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2d.fishingjoy3.FishingJoy3Activity;
import org.cocos2dx.fishingjoy3.Game;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameBackend;
import standin.StandInServer;

/** G3: order records are posted; a failed post is stored and resent until none is left. */
@RunWith(RobolectricTestRunner.class)
public class OrderManagerTest {

    private static void commit(String id) {
        // Every order differs only in its ID; the other fields are fixed.
        OrderManager.CommitOrderInfo(OrderManager.CreateOrderInfo(id, "uid", "000023", 0, 2.0f, "001", 1), true);
    }

    /** Waits until every order task has posted (they run one after another), not for their results. */
    private static void posted() throws InterruptedException {
        // The serial executor runs tasks in order, so when this latch task runs, every order task
        // queued before it has finished.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(15, TimeUnit.SECONDS));
    }

    @Test
    public void failedOrdersAreStoredAndResentUntilNoneIsLeft() throws Exception {
        FishingJoy3Activity activity = Game.start();
        // Failed orders are stored here, one entry each, and the size counts what is still waiting
        // to be resent.
        SharedPreferences stored = activity.getSharedPreferences("fish_orders", Context.MODE_PRIVATE);
        int before = GameBackend.orders().size();

        commit("A1");
        commit("A2");
        posted(); // no server yet: both posts failed
        StandInServer server = StandInServer.start();
        try {
            commit("B"); // starts before the failed ones hear their result, and is posted
            posted();
            shadowOf(Looper.getMainLooper()).idle();
            // A1 and A2 are stored, and only B reached the server.
            assertEquals(2, stored.getAll().size());
            assertEquals(before + 1, GameBackend.orders().size());

            // Resends the stored orders.
            OrderManager.CheckLocalOrders();
            posted(); // A2 is resent; what it heard waits on the main thread
            server.stop();
            commit("C"); // fails, and is stored while A1 is being resent
            posted();
            server = StandInServer.start();
            // Restarting the server lets the remaining resends succeed, and the test waits until
            // the store is empty.
            assertTrue(Game.settle(() -> stored.getAll().isEmpty()));
            // Four orders reached the server: B, then A2, A1 and C after it, with C the last.
            assertEquals(before + 4, GameBackend.orders().size());
            assertTrue(GameBackend.orders().get(before + 3).contains("\"order_id\":\"C\""));
        } finally {
            // The variable holds the server started last, since the earlier one was stopped and
            // replaced above.
            server.stop();
        }
    }
}
