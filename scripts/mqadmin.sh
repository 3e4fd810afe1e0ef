#!/bin/bash
# RocketMQ's admin tool, e.g. scripts/mqadmin.sh consumeMessage -n 127.0.0.1:9876 -t ws_node
set -e
. "$(dirname "$0")/common.sh"
mqadmin "$@"
