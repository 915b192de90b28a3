// Stand-in for greenrobot EventBus (c = getDefault, l = post, o = postSticky); hands on to org.greenrobot.eventbus.EventBus, its index finding unnamed.Subscribe methods.
package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.builder()
            .addIndex(new SubscriberInfoIndex() {
                @Override
                public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
                    List<SubscriberMethodInfo> infos = new ArrayList<>();
                    for (Method method : subscriberClass.getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe != null && method.getParameterTypes().length == 1) {
                            infos.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0],
                                    subscribe.threadMode(), 0, subscribe.sticky()));
                        }
                    }
                    return infos.isEmpty() ? null : new SimpleSubscriberInfo(subscriberClass, true,
                            infos.toArray(new SubscriberMethodInfo[0]));
                }
            }).build();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public static EventBus c() {
        return getDefault();
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void l(Object event) {
        post(event);
    }

    public void postSticky(Object event) {
        bus.postSticky(event);
    }

    public void o(Object event) {
        postSticky(event);
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        return bus.getStickyEvent(eventType);
    }
}
