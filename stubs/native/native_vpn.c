/*
 * Stand-in for libnative_vpn, the device-level VPN engine of com.opera.max.vpn.NativeVPN, which is
 * not rebuilt here. Its runLoop does no compression and no routing. It reads the app's orders from
 * the control pipe and the packets the apps send from the TUN, finds each packet's sender uid in
 * /proc/net/{tcp,udp}[6] by the packet's source port, and reports the bytes per uid through the
 * engine's callback NativeVPN.updateDataUsage, as [uid, received, sent] records.
 * The loop ends at the end of the control pipe, at a stop order (tag 12), or when its TUN is closed.
 */
#include <jni.h>
#include <errno.h>
#include <poll.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define MAX_UIDS 64

struct usage { int uid; jlong received; jlong sent; };

static struct usage usages[MAX_UIDS];
static int usage_count;

static int find_uid(int protocol, int ipv6, unsigned port) {
    char path[32], line[512], address[64];
    unsigned local_port;
    int uid, found = -1;
    snprintf(path, sizeof path, "/proc/net/%s%s", protocol == 6 ? "tcp" : "udp", ipv6 ? "6" : "");
    FILE *f = fopen(path, "r");
    if (f == NULL)
        return -1;
    if (fgets(line, sizeof line, f) != NULL) {
        while (found < 0 && fgets(line, sizeof line, f) != NULL) {
            if (sscanf(line, " %*d: %63[0-9A-Fa-f]:%x %*s %*s %*s %*s %*s %d", address, &local_port, &uid) == 3
                    && local_port == port)
                found = uid;
        }
    }
    fclose(f);
    return found;
}

static void add_sent(int uid, jlong bytes) {
    int i;
    for (i = 0; i < usage_count && usages[i].uid != uid; i++)
        ;
    if (i == usage_count) {
        if (usage_count == MAX_UIDS)
            return;
        usages[usage_count].uid = uid;
        usages[usage_count].received = 0;
        usages[usage_count].sent = 0;
        usage_count++;
    }
    usages[i].sent += bytes;
}

/* Counts the IP packets in buf; returns how many bytes of it hold whole packets. */
static int count_packets(const unsigned char *buf, int len) {
    int at = 0;
    while (len - at >= 20) {
        const unsigned char *p = buf + at;
        int ipv6 = (p[0] >> 4) == 6, header, total, protocol;
        if (ipv6) {
            if (len - at < 40)
                break;
            header = 40;
            total = 40 + ((p[4] << 8) | p[5]);
            protocol = p[6];
        } else {
            header = (p[0] & 15) * 4;
            total = (p[2] << 8) | p[3];
            protocol = p[9];
        }
        if (total < header || total > len - at)
            break;
        if ((protocol == 6 || protocol == 17) && total >= header + 4) {
            unsigned port = (p[header] << 8) | p[header + 1];
            /* An IPv4 sender may hold a dual-stack socket, listed in the IPv6 table. */
            int uid = find_uid(protocol, ipv6, port);
            if (uid < 0 && !ipv6)
                uid = find_uid(protocol, 1, port);
            if (uid >= 0)
                add_sent(uid, total);
        }
        at += total;
    }
    return at;
}

/* Returns false when the callback threw: the exception then ends the loop and reaches Java. */
static int report(JNIEnv *env, jclass engine) {
    if (usage_count == 0)
        return 1;
    jlong records[MAX_UIDS * 3];
    for (int i = 0; i < usage_count; i++) {
        records[3 * i] = (jlong) usages[i].uid;
        records[3 * i + 1] = usages[i].received;
        records[3 * i + 2] = usages[i].sent;
    }
    jlongArray array = (*env)->NewLongArray(env, usage_count * 3);
    (*env)->SetLongArrayRegion(env, array, 0, usage_count * 3, records);
    usage_count = 0;
    jmethodID update = (*env)->GetStaticMethodID(env, engine, "updateDataUsage", "([J)V");
    (*env)->CallStaticVoidMethod(env, engine, update, array);
    (*env)->DeleteLocalRef(env, array);
    return !(*env)->ExceptionCheck(env);
}

JNIEXPORT jboolean JNICALL Java_com_opera_max_vpn_NativeVPN_runLoop(JNIEnv *env, jclass engine,
        jint control, jint port, jstring proxy_host, jint proxy_port, jint tun, jboolean direct_mode,
        jboolean tunman, jboolean connected, jboolean dev_build, jstring server, jstring client_id,
        jint run_id) {
    static unsigned char packets[65536];
    unsigned char orders[4096];
    int have = 0, stop = 0;
    struct stat control_stat, tun_stat, now;

    if (tun < 0) {
        jmethodID new_tun = (*env)->GetStaticMethodID(env, engine, "getNewTUN", "(Z)I");
        tun = (*env)->CallStaticIntMethod(env, engine, new_tun, JNI_FALSE);
        if ((*env)->ExceptionCheck(env))
            return JNI_FALSE;
    }
    if (tun < 0 || fstat(tun, &tun_stat) != 0 || fstat(control, &control_stat) != 0)
        return JNI_FALSE;
    usage_count = 0;

    while (!stop) {
        struct pollfd fds[2] = {{control, POLLIN, 0}, {tun, POLLIN, 0}};
        int progressed = 0;
        if (poll(fds, 2, 200) < 0 && errno != EINTR)
            break;
        if (fds[0].revents & POLLNVAL || fds[1].revents & POLLNVAL)
            break;
        if (fds[0].revents & (POLLIN | POLLHUP)) {
            int n = read(control, orders, sizeof orders);
            if (n > 0) {
                progressed = 1;
                stop = orders[0] == 12;
            } else if (n == 0 && S_ISFIFO(control_stat.st_mode)) {
                break;
            }
        }
        if (fds[1].revents & POLLIN) {
            int n = read(tun, packets + have, sizeof packets - have);
            if (n > 0) {
                progressed = 1;
                have += n;
                int used = count_packets(packets, have);
                memmove(packets, packets + used, have - used);
                have -= used;
                if (have == (int) sizeof packets)
                    have = 0;
            }
        }
        if (!report(env, engine))
            return JNI_FALSE;
        if (fstat(tun, &now) != 0 || now.st_ino != tun_stat.st_ino || now.st_dev != tun_stat.st_dev)
            break;
        if (!progressed)
            usleep(100000);
    }
    report(env, engine);
    return JNI_TRUE;
}
