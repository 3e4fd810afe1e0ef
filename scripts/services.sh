#!/bin/bash
# Installs what is missing and starts MariaDB, Redis and RocketMQ (name server and broker) on 127.0.0.1,
# each only when it is not running. Logs and the broker's store: ${RCOLL_SERVICES_DIR:-/tmp/rcoll-services}.
set -e
. "$(dirname "$0")/common.sh"

port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

# wait_for NAME PORT [LOG]: waits until PORT is open, else fails, printing the tail of LOG.
wait_for() {
  for _ in $(seq 60); do
    port_open "$2" && return 0
    sleep 1
  done
  echo "$1 is not listening on 127.0.0.1:$2 after 60 s." >&2
  if [ -n "$3" ]; then
    echo "End of $3:" >&2
    tail -n 30 "$3" >&2
  fi
  exit 1
}

# start_rocketmq NAME PORT CLASS ARGS...
start_rocketmq() {
  local name=$1 port=$2
  shift 2
  nohup java -Xmx512m -Duser.home="$STATE" -Drmq.logback.configurationFile="rmq.$name.logback.xml" \
    -cp "$CP" "$@" >"$STATE/logs/$name.out" 2>&1 &
  wait_for "RocketMQ $name" "$port" "$STATE/logs/$name.out"
}

pkgs=
command -v mariadbd >/dev/null || command -v mysqld >/dev/null || pkgs=mariadb-server
command -v redis-server >/dev/null || pkgs="$pkgs redis-server"
if [ -n "$pkgs" ]; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y $pkgs
fi

# MariaDB: Debian's config binds it to 127.0.0.1:3306.
port_open 3306 || service mariadb start
wait_for MariaDB 3306
# rcoll for the service, rcoll_test for the tests.
mysql -e "CREATE DATABASE IF NOT EXISTS rcoll CHARACTER SET utf8mb4;
  CREATE DATABASE IF NOT EXISTS rcoll_test CHARACTER SET utf8mb4;
  CREATE USER IF NOT EXISTS 'rcoll'@'127.0.0.1' IDENTIFIED BY 'rcoll';
  CREATE USER IF NOT EXISTS 'rcoll'@'localhost' IDENTIFIED BY 'rcoll';
  GRANT ALL ON rcoll.* TO 'rcoll'@'127.0.0.1', 'rcoll'@'localhost';
  GRANT ALL ON rcoll_test.* TO 'rcoll'@'127.0.0.1', 'rcoll'@'localhost';"

if ! redis-cli -h 127.0.0.1 ping >/dev/null 2>&1; then
  redis-server --daemonize yes --bind 127.0.0.1 --dir "$STATE" --logfile "$STATE/logs/redis.log"
  wait_for Redis 6379 "$STATE/logs/redis.log"
fi

CP=$(rocketmq_cp)
if ! port_open 9876; then
  printf 'listenPort=9876\nbindAddress=127.0.0.1\n' >"$STATE/namesrv.conf"
  start_rocketmq namesrv 9876 org.apache.rocketmq.namesrv.NamesrvStartup -c "$STATE/namesrv.conf"
fi
if ! port_open 10911; then
  cat >"$STATE/broker.conf" <<CONF
brokerClusterName=DefaultCluster
brokerName=broker-a
brokerId=0
namesrvAddr=127.0.0.1:9876
brokerIP1=127.0.0.1
listenPort=10911
bindAddress=127.0.0.1
autoCreateTopicEnable=true
flushDiskType=ASYNC_FLUSH
storePathRootDir=$STATE/store
storePathCommitLog=$STATE/store/commitlog
mappedFileSizeCommitLog=67108864
CONF
  start_rocketmq broker 10911 org.apache.rocketmq.broker.BrokerStartup -c "$STATE/broker.conf"
fi

used=$(df --output=pcent "$STATE" | tail -n 1 | tr -dc 0-9)
if [ "$used" -ge 90 ]; then
  echo "Warning: the disk holding $STATE is $used% full; the RocketMQ broker refuses writes above about 90%." >&2
fi

# A send works only once the broker is registered with the name server.
for i in $(seq 30); do
  mqadmin clusterList -n 127.0.0.1:9876 2>/dev/null | grep -q 127.0.0.1:10911 && break
  if [ "$i" = 30 ]; then
    echo "The RocketMQ broker did not register with the name server. End of $STATE/logs/broker.out:" >&2
    tail -n 30 "$STATE/logs/broker.out" >&2
    exit 1
  fi
  sleep 1
done
# The topic every node shares, so consumers find its route as they start.
mqadmin updateTopic -n 127.0.0.1:9876 -b 127.0.0.1:10911 -t ws_node >/dev/null
echo "MariaDB, Redis and RocketMQ are running on 127.0.0.1 (state in $STATE)."
