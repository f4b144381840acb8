package com.tencent.qqlive.ona.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventManagerTest {

    @Test
    public void dispatchRunsHandlersByDescendingPriorityUntilOneConsumes() {
        List<Integer> calls = new ArrayList<Integer>();
        Object id = new Object();
        EventManager.getInstance().register(id, new Handler(1, true, calls));
        EventManager.getInstance().register(id, new Handler(2, true, calls));
        EventManager.getInstance().register(id, new Handler(3, false, calls));

        assertTrue(EventManager.getInstance().dispatch(id, BusEvent.of(7)));
        assertEquals("[3, 2]", calls.toString());
        EventManager.getInstance().unregister(id);
    }

    private static class Handler implements EventHandler {
        final int priority;
        final boolean consumes;
        final List<Integer> calls;

        Handler(int priority, boolean consumes, List<Integer> calls) {
            this.priority = priority;
            this.consumes = consumes;
            this.calls = calls;
        }

        public int getPriority() {
            return priority;
        }

        public boolean handle(BusEvent event) {
            calls.add(priority);
            return consumes;
        }
    }
}
