# Sourced by services.sh and mqadmin.sh: the state dir and the RocketMQ classpath.
SCRIPTS=$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)
STATE=${RCOLL_SERVICES_DIR:-/tmp/rcoll-services}
export ROCKETMQ_HOME=$STATE/rocketmq
mkdir -p "$ROCKETMQ_HOME" "$STATE/logs"

# Prints the classpath of rocketmq/pom.xml, resolving it with Maven the first time.
rocketmq_cp() {
  local file=$STATE/rocketmq.classpath
  if [ ! -s "$file" ] || [ "$SCRIPTS/rocketmq/pom.xml" -nt "$file" ]; then
    mvn -B -q -f "$SCRIPTS/rocketmq/pom.xml" dependency:build-classpath -Dmdep.outputFile="$file" >&2
  fi
  cat "$file"
}

# RocketMQ logs under user.home/logs; each part picks its own logback config (else the broker's wins).
mqadmin() {
  java -Duser.home="$STATE" -Drmq.logback.configurationFile=rmq.tools.logback.xml \
    -cp "$(rocketmq_cp)" org.apache.rocketmq.tools.command.MQAdminStartup "$@"
}
